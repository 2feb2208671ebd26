package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.UserProfileResponse
import retrofit2.Response

/**
 * Returns the raw Retrofit response; the caller checks HTTP status and envelope.
 */
internal suspend fun UserProfileStore.resetAvatarLambda(): Response<ApiResponse<UserProfileResponse>> = userApiService.resetAvatar()
