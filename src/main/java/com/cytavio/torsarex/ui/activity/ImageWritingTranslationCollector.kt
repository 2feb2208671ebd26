/*
 * Relays each translation Result from the flow to the activity's renderTranslation. The collector
 * holds only the activity reference, so all handling of the result happens there.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingTranslationResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ImageWritingTranslationCollector(
    private val activity: ImageWritingTextEditorActivity
) : FlowCollector<Result<ImageWritingTranslationResponse>> {
    override suspend fun emit(value: Result<ImageWritingTranslationResponse>) {
        activity.renderTranslation(value)
    }
}
