/*
 * Hands each emitted random-task action response unchanged to the activity's
 * launchAcceptedRandomTask, with no checks on its content.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.RandomTaskActionResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RandomTaskActionCollector(private val activity: SentencesMemoryActivity) : FlowCollector<RandomTaskActionResponse> {
    override suspend fun emit(value: RandomTaskActionResponse) {
        activity.launchAcceptedRandomTask(value)
    }

}
