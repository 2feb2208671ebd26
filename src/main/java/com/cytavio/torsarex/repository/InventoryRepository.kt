package com.cytavio.torsarex.repository

import android.content.Context
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.InventoryApiService

/**
 * The API service is obtained once, at construction, and reused.
 */
class InventoryRepository(context: Context) {
    // 缓存API服务实例
    val inventoryApi: InventoryApiService =
        NetworkClient.getApiServices(context).inventoryApi

}
