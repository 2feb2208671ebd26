/*
 * Collects a Unit signal flow and, on each emission, asks the activity to show its AI examples
 * dialog.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

/** UI 态：请求弹出 AI 例句框。 */
internal class ObserveViewModelAiDialogCollector(
    private val activity: WordAnnotationActivity
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        activity.showAiExamplesDialog()
    }
}
