/*
 * Declares Retrofit suspend calls for the shop: a GET that lists exchangeable items and a POST
 * that exchanges one item, each wrapped in ApiResponse inside a Retrofit Response.
 */
package com.cytavio.torsarex.network.api

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.ShopExchangeConfigVO
import com.cytavio.torsarex.network.dto.ShopExchangeRequest
import com.cytavio.torsarex.network.dto.ShopExchangeResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * exchangeItem sends the item code in the URL path and the remaining details in the JSON body.
 */
interface ShopApiService {
    
    /**
     * 获取兑换商品列表
     * GET /v1/shop/items
     */
    @GET("v1/shop/items")
    suspend fun getShopItems(): Response<ApiResponse<List<ShopExchangeConfigVO>>>
    
    /**
     * 兑换商品
     * POST /v1/shop/exchange/{exchangeCode}
     */
    @POST("v1/shop/exchange/{exchangeCode}")
    suspend fun exchangeItem(
        @Path("exchangeCode") exchangeCode: String,
        @Body request: ShopExchangeRequest
    ): Response<ApiResponse<ShopExchangeResponse>>
}
