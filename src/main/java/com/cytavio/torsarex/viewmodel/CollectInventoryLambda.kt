/*
 * Pipes the repository's player inventory flow into an InventoryStateCollector bound to this view
 * model.
 */
package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal class CollectInventoryLambda(
    private val viewModel: InventoryViewModel
) {
    suspend operator fun invoke() {
        viewModel.repository.getPlayerInventory()
            .flowOn(Dispatchers.IO)
            .collect(InventoryStateCollector(viewModel))
    }
}
