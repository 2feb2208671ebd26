/*
 * Hands each emitted random task result straight to the activity to show, with one call per
 * emission.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.RandomTaskResultResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveRandomTaskResultCollector(
    private val activity: TextChatActivity,
) : FlowCollector<RandomTaskResultResponse> {
    override suspend fun emit(value: RandomTaskResultResponse) {
        activity.showRandomTaskResult(value)
    }
}
