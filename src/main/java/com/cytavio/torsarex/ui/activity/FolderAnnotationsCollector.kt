/*
 * Refreshes the activity's adapter whenever the annotation list emits, but only in edit mode; the
 * emitted list is used only for its logged size.
 */
package com.cytavio.torsarex.ui.activity

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.AnnotationResponse
import kotlinx.coroutines.flow.FlowCollector

internal class FolderAnnotationsCollector(
    private val activity: SceneDetailActivity
) : FlowCollector<List<AnnotationResponse>> {
    override suspend fun emit(value: List<AnnotationResponse>) {
        // 当临时标注更新时，更新界面
        if (activity.isEditMode) {
            activity.refreshAdapterData()
            XLog.d("Temp annotations updated: ${value.size} items")
        }
    }
}
