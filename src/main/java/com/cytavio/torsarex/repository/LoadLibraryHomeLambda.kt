/*
 * Loads the scene library home page through folderRepository.sceneApi and wraps the outcome in a
 * Result, but only after checking that the active network has one of three transports. The
 * response goes through NetworkClient.checkApiResponse, a success whose data is null becomes an
 * error with code 500, and any exception is logged and returned as a 500 error rather than thrown.
 */
package com.cytavio.torsarex.repository

import android.net.ConnectivityManager
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.LibraryHomeResponse
import kotlinx.coroutines.CoroutineScope

class LoadLibraryHomeLambda(private val folderRepository: FolderRepository) {

    suspend operator fun invoke(scope: CoroutineScope): Result<LibraryHomeResponse> {
        try {
            val context = folderRepository.context
            val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            // z stays false when there is no active network or its capabilities are null, so both
            // cases return code -1 before any request is made.
            var z = false
            if (activeNetwork != null) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                // wifi, cellular or ethernet
                if (networkCapabilities != null && (networkCapabilities.hasTransport(1)
                            || networkCapabilities.hasTransport(0) || networkCapabilities.hasTransport(3))) {
                    z = true
                }
            }
            if (!z) {
                return Result.Error(-1, "网络连接不可用", null)
            }
            val response = folderRepository.sceneApi.getLibraryHome()
            // An Error from the check is returned unchanged and Loading is passed on as
            // Result.Loading, so only a Success with non-null data reaches the caller as a
            // Success.
            return when (val result = NetworkClient.checkApiResponse(response)) {
                is Result.Success -> {
                    val data = result.data
                    if (data != null) {
                        Result.Success(data)
                    } else {
                        Result.Error(500, "景库首页数据为空", null)
                    }
                }
                is Result.Error -> result
                is Result.Loading -> Result.Loading
            }
        } catch (e: Exception) {
            XLog.e("Failed to load library home", e)
            return Result.Error(500, "加载景库首页失败: " + e.message, e)
        }
    }
}
