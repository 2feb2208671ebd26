/*
 * Reports a finished scene practice to the server through the folder repository's scene API and
 * wraps the outcome in a Result. Before any request, run inspects the active network and sends
 * nothing unless it has a Wi‑Fi, cellular or Ethernet transport. A success with null data is
 * replaced by an empty response object. Any exception thrown during the check or the call is
 * logged and becomes an error with code 500.
 */
package com.cytavio.torsarex.repository

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.ScenePracticeCompleteRequest
import com.cytavio.torsarex.network.dto.ScenePracticeCompleteResponse

/**
 * 完成场景练习结果
 */
class CompleteScenePracticeRunner(
    private val repository: FolderRepository,
    private val request: ScenePracticeCompleteRequest,
) {
    suspend fun run(): Result<ScenePracticeCompleteResponse> {
        return try {
            val connectivityManager = repository.context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }

            // False when there is no active network, when its capabilities are null, or when none
            // of these three transports is listed.
            val hasNetwork = network != null && (
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true)

            if (!hasNetwork) {
                // Code -1 marks the offline case, apart from the 500 used for thrown exceptions.
                Result.Error(-1, "网络连接不可用")
            } else {
                // Success with null data becomes a default-constructed response, so callers always
                // get a value; Error and Loading pass through unchanged.
                repository.sceneApi.completeScenePractice(request).let { response ->
                    when (val result = NetworkClient.checkApiResponse(response)) {
                        is Result.Success -> Result.Success(result.data ?: ScenePracticeCompleteResponse())
                        is Result.Error -> result
                        is Result.Loading -> Result.Loading
                    }
                }
            }
        } catch (e: Exception) {
            XLog.e("Failed to complete scene practice", e)
            // The message embeds e.message, which prints as "null" when the exception has none.
            Result.Error(500, "上报场景练习失败: ${e.message}", e)
        }
    }
}
