/*
 * Stores each emitted AI examples JSON on the activity, null included, then re-renders the
 * examples dialog only if it is showing and the value is non-blank.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class AiExamplesJsonCollector(
    private val activity: SceneDetailActivity
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        activity.latestAiExamplesJson = value
        if (!value.isNullOrBlank() && activity.aiExamplesDialog?.isShowing == true) {
            activity.renderAiDialogResults(value)
        }
    }
}
