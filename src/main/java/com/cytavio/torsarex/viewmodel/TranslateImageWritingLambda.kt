package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingTranslationRequest
import com.cytavio.torsarex.repository.TranslateToEnglishCall

internal class TranslateImageWritingLambda(
    private val viewModel: ImageWritingDetailViewModel,
    private val content: String,
) {
    suspend fun run() {

        // Observers see Loading while the call suspends. The call's result then replaces it,
        // whether success or error.
        viewModel._translation.value = Result.Loading
        viewModel._translation.value = viewModel.repository.callForData(
            TranslateToEnglishCall(
                viewModel.repository,
                ImageWritingTranslationRequest(content, "zh"),
                false,
                null,
            ),
        )
    }
}
