/*
 * Shows the activity's AI expand limit dialog for each emitted prompt, handing over the prompt
 * object unchanged.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.AiExpandLimitPrompt
import kotlinx.coroutines.flow.FlowCollector

internal class AiExpandLimitCollector(
    private val activity: SceneDetailActivity
) : FlowCollector<AiExpandLimitPrompt> {
    override suspend fun emit(value: AiExpandLimitPrompt) {
        activity.showAiExpandLimitDialog(value)
    }
}
