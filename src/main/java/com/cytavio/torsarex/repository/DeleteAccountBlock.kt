package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.NetworkClient

/**
 * 删除账号
 */
class DeleteAccountBlock(private val authRepository: AuthRepository) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope): com.cytavio.torsarex.model.Result<Unit> {
        return try {
            // 调用服务器删除账号 API
            val response = NetworkClient.safeCall { authRepository.deleteAccount() }

            when (response) {
                is com.cytavio.torsarex.model.Result.Success -> {
                    // An HTTP success still has to pass the API-level check before the payload is
                    // read.
                    val result = NetworkClient.checkApiResponse(response.data)
                    when (result) {
                        is com.cytavio.torsarex.model.Result.Success -> {
                            // Local data is cleared only when the server confirms deletion with
                            // true; any other value is reported as a 400.
                            if (result.data == true) {
                                // 清理本地数据
                                authRepository.clearDeletedAccountData()
                            } else {
                                com.cytavio.torsarex.model.Result.Error(
                                    400,
                                    "注销失败: 服务器返回失败"
                                )
                            }
                        }

                        is com.cytavio.torsarex.model.Result.Error -> {
                            result
                        }

                        is com.cytavio.torsarex.model.Result.Loading -> com.cytavio.torsarex.model.Result.Loading
                    }
                }

                is com.cytavio.torsarex.model.Result.Error -> response

                is com.cytavio.torsarex.model.Result.Loading -> response
            }
        } catch (e: Exception) {
            // Exceptions become a network error result instead of propagating to the caller.
            NetworkClient.toNetworkError(e)
        }
    }
}
