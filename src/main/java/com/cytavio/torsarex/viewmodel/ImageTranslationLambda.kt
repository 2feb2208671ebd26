package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingTranslationRequest

/**
 * 翻译文本
 */
internal suspend fun translateImage(viewModel: ImageWritingGuidedEditorViewModel, text: String, isCheckTranslation : Boolean) {
    viewModel._translation.value = Result.Loading
    val request = ImageWritingTranslationRequest(text)
    // If translateToEnglish throws, _translation stays Loading; otherwise the returned result
    // replaces it.
    val result = viewModel.repository.translateToEnglish(request, isCheckTranslation)
    viewModel._translation.value = result
}
