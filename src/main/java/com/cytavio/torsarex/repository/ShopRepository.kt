package com.cytavio.torsarex.repository

import android.content.Context
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.ShopApiService

/**
 * 商城 API Repository
 */
class ShopRepository(
    context: Context
) {
    
    /**
     * Obtained once at construction and reused for this repository's lifetime.
     */
    val shopApi: ShopApiService = NetworkClient.getApiServices(context).shopApi
    
}
