/*
 * Declares one Retrofit GET that fetches the latest version data for an app id, platform, current
 * version code and channel.
 */
package com.cytavio.torsarex.network.api

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.VersionLatestData

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Version check API service
 */
interface VersionApiService {
    /**
     * The leading slash resolves against the base URL's host root and drops any base path.
     */
    @GET("/v1/version/latest")
    suspend fun getLatestVersion(
        @Query("appId") appId: String,
        @Query("platform") platform: String,
        @Query("versionCode") versionCode: Int,
        @Query("channel") channel: String
    ): Response<ApiResponse<VersionLatestData>>
}
