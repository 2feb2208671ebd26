/*
 * Passes each emitted session state straight to the activity's event handler, with no filtering.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.viewmodel.SessionState
import kotlinx.coroutines.flow.FlowCollector

internal class SessionStateCollector(private val activity: WordMemoryTestActivity) : FlowCollector<SessionState> {
    override suspend fun emit(value: SessionState) {
        activity.handleEvent(value)
    }
}
