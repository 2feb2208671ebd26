/*
 * Adapts the activity into a flow collector: every Result carrying image-writing detail is handed
 * unchanged to the activity's renderDetail.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingDetail
import kotlinx.coroutines.flow.FlowCollector

internal class ImageWritingDetailCollector(
    private val activity: ImageWritingTextEditorActivity
) : FlowCollector<Result<ImageWritingDetail>> {
    override suspend fun emit(value: Result<ImageWritingDetail>) {
        activity.renderDetail(value)
    }
}
