/*
 * Requests a presigned upload URL from sceneApi for the request's file extension, but first checks
 * that the active network has Wi-Fi, cellular or ethernet transport. The reply is turned into a
 * Result with these codes: -1 when offline, and the envelope status when the body is not 200. It
 * uses 500 when that status is missing, the HTTP code when the reply is not 2xx, and 500 when
 * anything throws.
 */
package com.cytavio.torsarex.repository

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.PresignedUrlData
import com.cytavio.torsarex.network.dto.PresignedUrlRequest

class GetPresignedUrlLambda(
    private val request: PresignedUrlRequest,
    private val repo: FolderRepository
) {


    suspend fun invoke(): Result<PresignedUrlData> {
        return try {
            XLog.d("Getting presigned URL for file extension: ${request.fileExtension}")

            // 检查网络状态
            val connectivityManager =
                repo.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkCapabilities =
                connectivityManager.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
            // Null capabilities, meaning no active network, count as unavailable, and transports
            // other than these three are not counted.
            val isNetworkAvailable = networkCapabilities?.run {
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            } ?: false

            if (!isNetworkAvailable) {
                // No request is sent in this case, and -1 is the code that marks it.
                return Result.Error(-1, "网络连接不可用")
            }

            val response = repo.sceneApi.getPresignedUrl(request)
            if (response.isSuccessful) {
                val body = response.body()
                // A 2xx reply is not enough on its own: for example, HTTP 200 with envelope status
                // 403 becomes Error(403, body.message).
                if (body != null && body.status == 200) {
                    XLog.d("Get presigned URL successful")
                    Result.Success(body.data)
                } else {
                    val errorMsg = body?.message ?: "获取预签名URL失败"
                    XLog.e("Get presigned URL failed: $errorMsg")
                    Result.Error(body?.status ?: 500, errorMsg)
                }
            } else {
                val errorMsg = response.message() ?: "获取预签名URL失败"
                XLog.e("Get presigned URL request failed: $errorMsg")
                Result.Error(response.code(), errorMsg)
            }
        } catch (e: Exception) {
            XLog.e("Failed to get presigned URL", e)
            // Every thrown exception, cancellation included, becomes Error(500) with the cause
            // attached.
            Result.Error(500, "获取预签名URL失败: ${e.message}", e)
        }
    }
}
