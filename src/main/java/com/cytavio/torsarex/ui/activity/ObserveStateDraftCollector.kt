/*
 * Forwards each draft emitted by an observed flow straight to the activity's renderDraft, one call
 * per emission, unchanged.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.ImageWritingLocalDraft
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveStateDraftCollector(private val activity: ImageWritingGuidedEditorActivity) : FlowCollector<ImageWritingLocalDraft> {
    override suspend fun emit(value: ImageWritingLocalDraft) {
        activity.renderDraft(value)
    }
}
