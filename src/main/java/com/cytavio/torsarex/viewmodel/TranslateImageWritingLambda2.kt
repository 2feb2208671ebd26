package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingTranslationRequest
import com.cytavio.torsarex.repository.TranslateToEnglishCall

internal class TranslateImageWritingLambda2(
    private val viewModel: ImageWritingTextEditorViewModel,
    private val content: String,
    private val isCheckTranslation: Boolean
) {
    suspend fun invoke() {
        // Loading is published before the call so observers see progress. The call's Result,
        // success or error, always replaces it afterwards.
        viewModel._translation.value = Result.Loading
        val result = viewModel.repository.callForData(
            TranslateToEnglishCall(
                viewModel.repository,
                ImageWritingTranslationRequest(content),
                isCheckTranslation
            )
        )
        viewModel._translation.value = result
    }
}
