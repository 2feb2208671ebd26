package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.ChangePasswordRequest
import java.net.HttpURLConnection

/**
 * Success(true) only when HTTP succeeded and the body reports status 200 with data true. Every
 * other path yields Error, and exceptions go through toNetworkError.
 */
suspend fun UserProfileStore.changePasswordCoroutine2(oldPassword: String, newPassword: String): Result<Boolean> = try {
        XLog.d("Changing password")

        val request = ChangePasswordRequest(
            oldPassword = oldPassword,
            newPassword = newPassword
        )

        val response = NetworkClient.safeCall { userApi.changePassword(request) }
        when (response) {
            is Result.Success -> {
                val apiResponse = response.data.body()
                XLog.d("ChangePassword response: http=${response.data.code()}, status=${apiResponse?.status}, message=${apiResponse?.message}, data=${apiResponse?.data}")

                if (response.data.isSuccessful) {
                    // Success requires both status 200 and data == true in the body
                    if (apiResponse?.status == HttpURLConnection.HTTP_OK && apiResponse.data == true) {
                        XLog.d("Change password successful")
                        Result.Success(true)
                    } else {
                        // The body's status and message are preferred. The HTTP code and a fixed
                        // message are used when the body is null.
                        val code = apiResponse?.status ?: response.data.code()
                        val message = apiResponse?.message ?: "修改密码失败"
                        XLog.e("Failed to change password: code=$code, message=$message")
                        Result.Error(code, message)
                    }
                } else {
                    // If checkApiResponse still returns Success or Loading for a non-2xx response,
                    // the HTTP code and reason become the error, so this branch never reports
                    // success.
                    when (val apiResult = NetworkClient.checkApiResponse(response.data)) {
                        is Result.Error -> {
                            XLog.e("Failed to change password (HTTP): code=${apiResult.code}, message=${apiResult.message}")
                            Result.Error(apiResult.code, apiResult.message)
                        }
                        is Result.Success -> Result.Error(response.data.code(), response.data.message() ?: "请求失败")
                        is Result.Loading -> Result.Error(response.data.code(), response.data.message() ?: "请求失败")
                    }
                }
            }
            is Result.Error -> {
                XLog.e("Failed to change password: ${response.message}")
                response
            }
            is Result.Loading -> response
        }
    } catch (e: Exception) {
        XLog.e("Failed to change password", e)
        NetworkClient.toNetworkError(e)
    }
