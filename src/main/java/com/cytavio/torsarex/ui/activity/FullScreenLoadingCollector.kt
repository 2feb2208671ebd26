/*
 * Passes each emitted Boolean to the activity's full-screen loading display, one call per
 * emission.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class FullScreenLoadingCollector(
    private val activity: VoiceChatActivity
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        activity.showFullScreenLoading(value)
    }
}
