/*
 * Collects sample responses wrapped in Result and relays each one, in emission order, to the
 * activity's renderSample with no filtering or buffering.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingSampleResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ImageWritingSampleCollector(
    private val activity: ImageWritingTextEditorActivity
) : FlowCollector<Result<ImageWritingSampleResponse>> {
    override suspend fun emit(value: Result<ImageWritingSampleResponse>) {
        activity.renderSample(value)
    }
}
