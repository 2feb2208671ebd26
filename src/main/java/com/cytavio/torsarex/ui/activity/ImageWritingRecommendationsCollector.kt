/*
 * A flow collector that forwards every recommendations Result unchanged to the activity's
 * renderRecommendations. It keeps no state and filters nothing.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.ImageWritingRecommendations
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.flow.FlowCollector

internal class ImageWritingRecommendationsCollector(
    private val activity: ImageWritingTextEditorActivity
) : FlowCollector<Result<ImageWritingRecommendations>> {
    override suspend fun emit(value: Result<ImageWritingRecommendations>) {
        activity.renderRecommendations(value)
    }
}
