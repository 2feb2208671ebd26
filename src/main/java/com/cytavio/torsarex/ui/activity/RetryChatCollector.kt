/*
 * Passes each emitted string to the activity's retry-chat handler, one call per value.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class RetryChatCollector(
    private val activity: VoiceChatActivity
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        activity.handleRetryChat(value)
    }
}
