/*
 * Hands each emitted random task result response to the activity's showRandomTaskResult, once per
 * emission.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.RandomTaskResultResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RandomTaskResultCollector(
    private val activity: VoiceChatActivity
) : FlowCollector<RandomTaskResultResponse> {

    override suspend fun emit(value: RandomTaskResultResponse) {
        activity.showRandomTaskResult(value)
    }
}
