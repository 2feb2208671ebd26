/*
 * Routes each translation Result emitted by a flow to the activity's renderTranslation, one call
 * per emission, holding only the activity reference between calls.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingTranslationResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveStateTranslationCollector(private val activity: ImageWritingGuidedEditorActivity) : FlowCollector<Result<ImageWritingTranslationResponse>> {
    override suspend fun emit(value: Result<ImageWritingTranslationResponse>) {
        activity.renderTranslation(value)
    }
}
