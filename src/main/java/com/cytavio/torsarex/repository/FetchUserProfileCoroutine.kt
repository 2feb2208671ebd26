package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.UserProfileResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Any failure, whether thrown, an error result or a null body, falls back to the locally stored
 * profile; only Loading is returned as is.
 */
internal class FetchUserProfileCoroutine(
    private val store: UserProfileStore,
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<UserProfileResponse> {
        val networkResult = try {
            XLog.d("Getting user profile")
            NetworkClient.safeCall(FetchUserProfileLambda(store))
        } catch (e: Exception) {
            XLog.e("Failed to get user profile", e)
            return store.loadLocalProfile()
        }
        return try {
            // Only a successful call gets the API-level check; error and loading results pass
            // through unchanged.
            val response = when (networkResult) {
                is Result.Success -> NetworkClient.checkApiResponse(networkResult.data)
                else -> networkResult
            }
            when (response) {
                is Result.Success -> {
                    // The profile is saved to the store before it is returned.
                    response.data?.let { profileData ->
                        store.saveProfile(profileData)
                        XLog.d("Get user profile successful: ${profileData.nickname}")
                        Result.Success(profileData)
                    } ?: run {
                        XLog.w("User profile response is null, falling back to local cache")
                        store.loadLocalProfile()
                    }
                }
                is Result.Error -> {
                    XLog.w("Failed to get user profile from network, trying local cache")
                    store.loadLocalProfile()
                }
                is Result.Loading -> response
            }
        } catch (e: Exception) {
            XLog.e("Failed to get user profile", e)
            store.loadLocalProfile()
        }
    }
}
