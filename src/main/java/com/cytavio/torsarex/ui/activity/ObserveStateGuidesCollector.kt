/*
 * Passes every guide Result a flow emits to the activity's renderGuides as is, leaving how each
 * Result is shown to that method.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingGuideResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveStateGuidesCollector(private val activity: ImageWritingGuidedEditorActivity) : FlowCollector<Result<ImageWritingGuideResponse>> {
    override suspend fun emit(value: Result<ImageWritingGuideResponse>) {
        activity.renderGuides(value)
    }
}
