/*
 * Passes each emitted AI expand error message straight to the activity for display.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class AiExpandErrorCollector(
    private val activity: SceneDetailActivity
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        activity.showAiExpandError(value)
    }
}
