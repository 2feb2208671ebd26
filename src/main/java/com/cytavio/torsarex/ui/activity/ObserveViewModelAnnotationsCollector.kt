/*
 * Pushes each emitted annotation list into the annotation view, then updates the activity's count
 * from the size of that same list.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AnnotationResponse
import kotlinx.coroutines.flow.FlowCollector

/** UI 态收集者：渲染标注并更新数量 */
internal class ObserveViewModelAnnotationsCollector(
    private val activity: WordAnnotationActivity
) : FlowCollector<List<AnnotationResponse>> {
    override suspend fun emit(value: List<AnnotationResponse>) {
        activity.binding.annotationView.setAnnotations(value)
        // An empty list still reaches the view and sets the count to zero.
        activity.updateAnnotationCount(value.size)
    }
}
