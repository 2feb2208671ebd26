/*
 * Loads the profile's "experience" inventory as a flow and hands each emission to a collector.
 */
package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class InventoryLoadLambda(private val viewModel: ProfileViewModel) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // flowOn moves only the batchQuery flow onto IO; the collector runs in the caller's
        // context.
        viewModel.inventoryRepository.batchQuery(listOf("experience"))
            .flowOn(Dispatchers.IO)
            .collect(ExperienceLoadCollector(viewModel))
    }
}
