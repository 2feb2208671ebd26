/*
 * Forwards every emitted view event unchanged to the activity's recognition-state handler, with no
 * filtering in this collector.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.viewmodel.ViewEvent
import kotlinx.coroutines.flow.FlowCollector

/** 识别状态收集者 */
internal class ObserveViewModelViewEventCollector(
    private val activity: WordAnnotationActivity
) : FlowCollector<ViewEvent> {
    override suspend fun emit(value: ViewEvent) {
        activity.handleRecognitionState(value)
    }
}
