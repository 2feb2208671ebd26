package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取商城商品列表流程
 *
 * @property repository 商城仓库实例
 */
internal class ShopItemsFlow(
    private val repository: ShopRepository
) {
    /**
     * 执行获取商品列表流程
     *
     * @param collector 结果收集器
     */
    suspend operator fun invoke(collector: FlowCollector<Result>) {
        // Loading is always emitted first, before any result or error.
        collector.emit(Result.Loading)
        
        try {
            val response = repository.shopApi.getShopItems()
            collector.emit(NetworkClient.checkApiResponse(response))
        } catch (e: Throwable) {
            // The exception is logged before conversion; the emitted error result replaces it, so
            // failures never propagate to the collector.
            XLog.e("获取商城商品列表失败", e)
            collector.emit(NetworkClient.toNetworkError(e))
        }
    }
}
