/*
 * Hands each emitted AI-expand limit prompt to the activity, which shows its limit dialog built
 * from that prompt.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.AiExpandLimitPrompt
import kotlinx.coroutines.flow.FlowCollector

/** UI 态：超出次数限制 → 弹提示框。 */
internal class ObserveViewModelLimitCollector(
    private val activity: WordAnnotationActivity
) : FlowCollector<AiExpandLimitPrompt> {
    override suspend fun emit(value: AiExpandLimitPrompt) {
        activity.showAiExpandLimitDialog(value)
    }
}
