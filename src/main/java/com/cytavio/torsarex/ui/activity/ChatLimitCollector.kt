/*
 * Shows the activity's chat-limit dialog with each string emitted by the flow it collects.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class ChatLimitCollector(
    private val activity: VoiceChatActivity
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        activity.showChatLimitDialog(value)
    }
}
