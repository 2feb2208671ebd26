package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.UpdateProfileRequest
import com.cytavio.torsarex.network.dto.UserProfileResponse
import retrofit2.Response

/**
 * 更新用户资料
 */
suspend fun UserProfileStore.updateProfileLambda(
    updateRequest: UpdateProfileRequest
): Response<ApiResponse<UserProfileResponse>> {
    // The response is returned without checkApiResponse, so the caller must check success and
    // body.
    return userApiService.updateProfile(updateRequest)
}
