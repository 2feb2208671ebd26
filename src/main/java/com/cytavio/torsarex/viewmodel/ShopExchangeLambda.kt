package com.cytavio.torsarex.viewmodel

import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.network.dto.ShopExchangeConfigVO
import com.cytavio.torsarex.repository.ShopExchangeFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

fun ShopViewModel.exchangeGoods(item: ShopExchangeConfigVO, times: Int) {
    // The exchange runs on IO, and ShopResultCollector handles the results on viewModelScope's
    // dispatcher.
    viewModelScope.launch {
        flow(
            ShopExchangeFlow(
                times = times,
                repository = repository,
                exchangeCode = item.exchangeCode
            )
        )
            .flowOn(Dispatchers.IO)
            .collect(ShopResultCollector(this@exchangeGoods, 0))
    }
}
