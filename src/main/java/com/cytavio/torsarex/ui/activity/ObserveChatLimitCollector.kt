/*
 * Forwards each emitted chat limit string to the activity, which shows it in a dialog.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveChatLimitCollector(
    private val activity: TextChatActivity,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        activity.showChatLimitDialog(value)
    }
}
