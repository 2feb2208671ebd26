/*
 * Turns each emitted random-task trigger response into a dialog that shows its task.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.RandomTaskTriggerResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RandomTaskTriggerCollector(private val activity: SentencesMemoryActivity) : FlowCollector<RandomTaskTriggerResponse> {
    override suspend fun emit(value: RandomTaskTriggerResponse) {
        // A response with a null task is ignored, so no dialog appears.
        val task = value.task ?: return
        activity.showRandomTaskDialog(task)
    }

}
