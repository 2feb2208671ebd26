package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingTranslationRequest
import kotlinx.coroutines.CoroutineScope

class ImageWritingTranslateLambda(
    private val model: ImageWritingCheckViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Loading is set first so observers see progress. The result of callForData then replaces
        // it.
        model._translation.value = Result.Loading
        model._translation.value = model.repository.callForData {
            model.repository.translateToEnglish(
                ImageWritingTranslationRequest(model.content, "zh"),
                forceNetwork = false
            )
        }
    }
}
