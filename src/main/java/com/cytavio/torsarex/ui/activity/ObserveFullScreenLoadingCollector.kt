/*
 * Forwards each emitted loading flag to the activity to show or hide its full-screen loading view.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveFullScreenLoadingCollector(
    private val activity: TextChatActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.showFullScreenLoading(value)
    }
}
