/*
 * Applies each emitted reviewing flag to both the task review menu and the task review dialog,
 * updating the menu first.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveTaskReviewMenuCollector(
    private val activity: TextChatActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.updateTaskReviewMenu(value)
        activity.updateTaskReviewDialog(value)
    }
}
