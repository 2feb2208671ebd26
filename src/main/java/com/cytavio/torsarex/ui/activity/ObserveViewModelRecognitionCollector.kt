/*
 * Passes each recognition result, a Result wrapping an annotation list, to the activity's handler,
 * leaving the success, error and loading cases to that handler.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.AnnotationResponse
import kotlinx.coroutines.flow.FlowCollector

/** 收集者：处理智能识别结果 */
internal class ObserveViewModelRecognitionCollector(
    private val activity: WordAnnotationActivity
) : FlowCollector<Result<List<AnnotationResponse>>> {
    override suspend fun emit(value: Result<List<AnnotationResponse>>) {
        activity.handleRecognitionResult(value)
    }
}
