package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import kotlinx.coroutines.CoroutineScope

class UserProfileLoadLambda(private val userProfileStore: UserProfileStore) {

    suspend operator fun invoke(scope: CoroutineScope): Result<Unit> {
        return when (val callResult = NetworkClient.safeCall(ResetAvatarLambda(userProfileStore))) {
            is Result.Success -> {
                val response = callResult.data
                when (val checked = NetworkClient.checkApiResponse(response)) {
                    is Result.Success -> {
                        // A successful check with no data is still an error, built from the HTTP
                        // code and message.
                        val data = checked.data
                            ?: return Result.Error(response.code(), response.message())
                        // The profile is saved only when both the call and the API check succeed.
                        userProfileStore.saveProfile(data)
                        Result.Success(Unit)
                    }
                    is Result.Error -> checked
                    is Result.Loading -> checked
                }
            }
            is Result.Error -> callResult
            is Result.Loading -> callResult
        }
    }
}
