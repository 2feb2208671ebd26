/*
 * Sends each quota state a flow emits to the activity's renderTranslationQuota, passing the value
 * itself, not a derived one.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.ImageWritingTranslationQuotaState
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveStateTranslationQuotaCollector(private val activity: ImageWritingGuidedEditorActivity) : FlowCollector<ImageWritingTranslationQuotaState> {
    override suspend fun emit(value: ImageWritingTranslationQuotaState) {
        activity.renderTranslationQuota(value)
    }
}
