package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.UserProfileResponse

internal suspend fun UserProfileStore.fetchUserProfileLambda2(): Result<UserProfileResponse> {
    return when (val result = NetworkClient.safeCall { userApiService.fetchUserProfile() }) {
        is Result.Success -> {
            // safeCall covers transport failures; checkApiResponse then unwraps the API envelope,
            // and errors from either pass through unchanged.
            when (val data = NetworkClient.checkApiResponse(result.data)) {
                is Result.Success -> {
                    val profileData = data.data
                    // A success without a payload becomes a 500 error, and nothing is saved.
                    if (profileData != null) {
                        saveProfile(profileData)
                        Result.Success(profileData)
                    } else {
                        Result.Error(500, "用户信息为空")
                    }
                }
                is Result.Error, is Result.Loading -> data
            }
        }
        is Result.Error, is Result.Loading -> result
    }
}
