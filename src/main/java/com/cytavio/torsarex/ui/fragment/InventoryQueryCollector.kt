/*
 * Passes the items of a successful batch inventory query to the fragment's inventory UI; loading
 * is ignored and errors are only logged.
 */
package com.cytavio.torsarex.ui.fragment

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.BatchInventoryQueryResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * 库存查询结果收集器
 */
internal class InventoryQueryCollector(
    private val fragment: GameFragment
) : FlowCollector<Result<BatchInventoryQueryResponse?>> {
    override suspend fun emit(value: Result<BatchInventoryQueryResponse?>) {
        when (value) {
            is Result.Loading -> { /* 加载中 */ }
            is Result.Success -> {
                // A null response skips the update, leaving the current inventory UI unchanged.
                value.data?.let { fragment.updateInventoryUI(it.items) }
            }
            is Result.Error -> {
                XLog.e("查询库存失败: ${value.message}")
            }
        }
    }
}
