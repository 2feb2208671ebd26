/*
 * Applies each emitted review flag to both the activity's task review menu and its task review
 * dialog, menu first.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class TaskReviewCollector(
    private val activity: VoiceChatActivity
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        activity.updateTaskReviewMenu(value)
        activity.updateTaskReviewDialog(value)
    }
}
