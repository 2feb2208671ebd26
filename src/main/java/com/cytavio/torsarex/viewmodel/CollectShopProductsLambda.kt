package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.repository.ShopItemsFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CollectShopProductsLambda(
    private val viewModel: ShopViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow(ShopItemsFlow(viewModel.repository, null))
            .flowOn(kotlinx.coroutines.s0_2.b)
            .collect(ShopResultCollector(viewModel, 1))
    }
}
