package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.PrepareDictationMaterial

class LoadDictationMaterialLambda(
    private val viewModel: ImageWritingReviewViewModel,
    private val writingId: String
) {
    suspend operator fun invoke() {
        // Loading is published before the call, and whatever the call returns, success or error,
        // then replaces it.
        viewModel._dictationMaterial.value = Result.Loading
        val material = viewModel.repository.callForData(
            PrepareDictationMaterial(viewModel.repository, writingId, null)
        )
        viewModel._dictationMaterial.value = material
    }
}
