package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.repository.BatchInventoryQueryLambda
import kotlinx.coroutines.CoroutineScope

class GameInventoryCollectLambda(
    private val viewModel: GameViewModel,
) {
    suspend fun invoke(scope: CoroutineScope,) {
        // Queries coin and energy together in one batch. Collecting suspends until the flow
        // completes.
        val flow = kotlinx.coroutines.flow.k_2.i(
            kotlinx.coroutines.flow.u_2(
                BatchInventoryQueryLambda(listOf("coin", "energy"), viewModel.inventoryRepository, null)
            ),
            kotlinx.coroutines.s0_2.b
        )
        (flow).collect(GameFlowCollector(viewModel,1))
    }
}
