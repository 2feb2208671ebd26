/*
 * Each translation quota state the flow emits is passed as-is to the activity's
 * renderTranslationQuota. No comparison with earlier states happens here.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.ImageWritingTranslationQuotaState
import kotlinx.coroutines.flow.FlowCollector

internal class ImageWritingTranslationQuotaCollector(
    private val activity: ImageWritingTextEditorActivity
) : FlowCollector<ImageWritingTranslationQuotaState> {
    override suspend fun emit(value: ImageWritingTranslationQuotaState) {
        activity.renderTranslationQuota(value)
    }
}
