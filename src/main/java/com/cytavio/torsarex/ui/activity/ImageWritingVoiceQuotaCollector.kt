/*
 * Reacts to each ASR quota state the flow emits by asking the activity to recompute whether voice
 * input is enabled.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.ImageWritingAsrQuotaState
import kotlinx.coroutines.flow.FlowCollector

internal class ImageWritingVoiceQuotaCollector(
    private val activity: ImageWritingTextEditorActivity
) : FlowCollector<ImageWritingAsrQuotaState> {
    override suspend fun emit(value: ImageWritingAsrQuotaState) {
        // The emitted state is not passed on; any emission only triggers a fresh check.
        activity.updateVoiceInputEnabled()
    }
}
