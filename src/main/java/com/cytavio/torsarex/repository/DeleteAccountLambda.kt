package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.api.AuthApiService
import com.cytavio.torsarex.network.dto.ApiResponse
import retrofit2.Response

/**
 * 删除账号（注销账号）
 */
private suspend fun DeleteAccountLambda(authApiService: AuthApiService): Response<ApiResponse<Boolean>> = authApiService.deleteAccount()
