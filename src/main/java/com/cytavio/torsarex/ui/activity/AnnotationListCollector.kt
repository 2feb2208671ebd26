/*
 * Stores each emitted annotation list on the activity, then asks the activity to create annotation
 * views; the list is assigned before that call.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AnnotationResponse
import kotlinx.coroutines.flow.FlowCollector

internal class AnnotationListCollector(private val activity: WordMemoryTestActivity) : FlowCollector<List<AnnotationResponse>> {
    override suspend fun emit(value: List<AnnotationResponse>) {
        activity.annotations = value
        activity.createAnnotationViews()
    }
}
