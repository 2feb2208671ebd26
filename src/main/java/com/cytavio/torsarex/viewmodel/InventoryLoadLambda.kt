package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.repository.BatchInventoryQueryFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class InventoryLoadLambda(private val viewModel: ProfileViewModel) {
    /**
     * Only the "experience" item is queried, on the IO dispatcher; ExperienceLoadCollector still
     * receives results in the caller's context.
     */
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        flow(
            BatchInventoryQueryFlow(
                itemCodes = listOf("experience"),
                repository = viewModel.inventoryRepository
            )
        )
            .flowOn(Dispatchers.IO)
            .collect(ExperienceLoadCollector(viewModel))
    }
}
