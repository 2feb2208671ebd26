/*
 * Opens the activity's markdown dialog for each emitted pair, passing first and second as its two
 * arguments.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class MarkdownDialogCollector(
    private val activity: VoiceChatActivity
) : FlowCollector<Pair<String, String>> {

    override suspend fun emit(value: Pair<String, String>) {
        activity.showMarkdownDialog(value.first, value.second)
    }
}
