/*
 * Declares Retrofit suspend calls to Youdao dictionary endpoints: a full JSON lookup of a query
 * and a word-suggestion list.
 */
package com.cytavio.torsarex.network.api

import com.cytavio.torsarex.network.dto.YoudaoJsonApiResponse
import com.cytavio.torsarex.network.dto.YoudaoSuggestResponse

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 有道词典在线API服务
 */
interface WordApiService {
    
    companion object

    /**
     * Full URLs override the Retrofit base URL, and the dicts default is a JSON literal that
     * Retrofit URL-encodes as one query value.
     */
    @GET("https://dict.youdao.com/jsonapi")
    suspend fun youdaoJsonApi(
        @Query("q") query: String,
        @Query("jsonversion") jsonVersion: Int = 2,
        @Query("dicts") dicts: String = "{\"count\":99,\"dicts\":[[\"ec\"]]}"
    ): Response<YoudaoJsonApiResponse>

    @GET("https://dict.youdao.com/suggest")
    suspend fun youdaoSuggest(
        @Query("q") query: String,
        @Query("num") num: Int = 8,
        @Query("doctype") doctype: String = "json"
    ): Response<YoudaoSuggestResponse>

}
