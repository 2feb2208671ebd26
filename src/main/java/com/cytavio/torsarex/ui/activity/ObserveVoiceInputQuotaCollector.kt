/*
 * Triggers the activity's updateVoiceInputEnabled on each quota emission; the emitted value itself
 * is dropped, so that method gets its input elsewhere.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.ImageWritingAsrQuotaState
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveVoiceInputQuotaCollector(private val activity: ImageWritingGuidedEditorActivity) : FlowCollector<ImageWritingAsrQuotaState> {
    override suspend fun emit(value: ImageWritingAsrQuotaState) {
        activity.updateVoiceInputEnabled()
    }
}
