/*
 * Submits scene info to the server and returns the new scene id. It first looks for an active
 * network with Wi-Fi, cellular or Ethernet transport. If there is none, it returns an error
 * without calling sceneApi. An HTTP success whose body status is 200 yields Success(sceneId).
 * Every other response, and any thrown exception, yields Result.Error.
 */
package com.cytavio.torsarex.repository

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.SceneInfoRequest
import kotlinx.coroutines.CoroutineScope

class SubmitSceneInfoBlock(
    private val request: SceneInfoRequest,
    private val repository: FolderRepository
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<Long> {
            return try {
                XLog.d("Submitting scene info: title=${request.title}, categoryId=${request.categoryId}")

                // 检查网络连接
                val connectivityManager =
                    repository.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork
                // A missing active network or missing capabilities counts as unavailable, as does
                // a network with none of the three listed transports.
                val isNetworkAvailable = activeNetwork?.let { network ->
                    val capabilities = connectivityManager.getNetworkCapabilities(network)
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
                } ?: false

                if (!isNetworkAvailable) {
                    // The code -1 keeps this offline result apart from the HTTP-derived codes
                    // returned below.
                    return Result.Error(-1, "网络连接不可用")
                }

                val response = repository.sceneApi.submitSceneInfo(request)
                if (response.isSuccessful) {
                    val body = response.body()
                    // Success is judged by the body's status field as well as HTTP. For example,
                    // HTTP 200 with body status 400 goes to the error branch. A null body also
                    // fails here.
                    if (body?.status == 200) {
                        XLog.d("Submit scene info successful, sceneId: ${body.data.sceneId}")
                        Result.Success(body.data.sceneId)
                    } else {
                        val msg = body?.message ?: "提交场景信息失败"
                        XLog.e("Submit scene info failed: $msg")
                        // A null body gives code 500 with the default message.
                        Result.Error(body?.status ?: 500, msg)
                    }
                } else {
                    // On HTTP failure the HTTP code is passed through as-is, for example 404 stays
                    // 404.
                    val msg = response.message() ?: "提交场景信息失败"
                    XLog.e("Submit scene info request failed: $msg")
                    Result.Error(response.code(), msg)
                }
            } catch (e: Exception) {
                XLog.e("Failed to submit scene info", e)
                // Any exception during the check or the request becomes a 500 error with the
                // exception attached.
                Result.Error(500, "提交场景信息失败: ${e.message}", e)
            }
        }
}
