/*
 * Forwards each emitted list of AI expansion items unchanged to the activity, which renders them
 * into the examples dialog.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AiExpandItem
import kotlinx.coroutines.flow.FlowCollector

/** UI 态：AI 例句 → 刷新对话框列表。 */
internal class ObserveViewModelAiExamplesCollector(
    private val activity: WordAnnotationActivity
) : FlowCollector<List<AiExpandItem>> {
    override suspend fun emit(value: List<AiExpandItem>) {
        activity.renderAiExamplesInDialog(value)
    }
}
