/*
 * Hands every sample Result a flow emits to the activity's renderSample unchanged; this collector
 * keeps no state and does no filtering.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingSampleResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveStateSampleCollector(private val activity: ImageWritingGuidedEditorActivity) : FlowCollector<Result<ImageWritingSampleResponse>> {
    override suspend fun emit(value: Result<ImageWritingSampleResponse>) {
        activity.renderSample(value)
    }
}
