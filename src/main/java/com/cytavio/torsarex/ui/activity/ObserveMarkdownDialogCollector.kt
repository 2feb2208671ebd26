/*
 * Forwards each emitted pair to the activity's markdown dialog, passing the first element and then
 * the second as its two arguments.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveMarkdownDialogCollector(
    private val activity: TextChatActivity,
) : FlowCollector<Pair<String, String>> {
    override suspend fun emit(value: Pair<String, String>) {
        activity.showMarkdownDialog(value.first, value.second)
    }
}
