package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingGuideRequest
import com.cytavio.torsarex.repository.LoadGuidesLambda

class LoadImageGuideAction(
    private val viewModel: ImageWritingGuidedEditorViewModel,
    private val request: ImageWritingGuideRequest
) {
    suspend operator fun invoke() {
        // Loading is set first so observers see progress. Whatever Result safeApiCall returns then
        // replaces it.
        viewModel._guides.value = Result.Loading
        val selfViewModel = viewModel
        val repository = selfViewModel.repository
        val result = repository.safeApiCall(LoadGuidesLambda(repository, request))
        viewModel._guides.value = result
    }
}
