/*
 * Passes each emitted local draft, including null, straight to the activity's renderDraft, so that
 * method must handle the null case.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.ImageWritingLocalDraft
import kotlinx.coroutines.flow.FlowCollector

internal class ImageWritingDraftCollector(
    private val activity: ImageWritingTextEditorActivity
) : FlowCollector<ImageWritingLocalDraft?> {
    override suspend fun emit(value: ImageWritingLocalDraft?) {
        activity.renderDraft(value)
    }
}
