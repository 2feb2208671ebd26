/*
 * Sends an image URL to AI recognition through NetworkClient.safeCall and unwraps the API envelope
 * into a Result, passing errors and loading states through unchanged.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import kotlin.coroutines.cancellation.CancellationException
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.AiImageRecognizeData

internal suspend fun AiRepository.recognizeImage(imageUrl: String): Result<AiImageRecognizeData> {
    return try {
        XLog.d("AI recognizeImage: imageUrl='$imageUrl'")
        NetworkClient.safeCall {
            RecognizeImageBlock(this,
                imageUrl = imageUrl
            )()
        }.let { result ->
            when (result) {
                is Result.Success -> {
                    val response = result.data
                    val data = response.data
                    // A successful HTTP call can still produce an error: both isSuccess and
                    // non-null data are required, otherwise the envelope's status and message are
                    // returned.
                    if (response.isSuccess && data != null) {
                        Result.Success(data)
                    } else {
                        Result.Error(response.status, response.message)
                    }
                }

                is Result.Error -> result
                is Result.Loading -> Result.Loading
            }
        }
    } catch (e: Exception) {
        // Rethrowing cancellation lets coroutine cancellation propagate instead of becoming a
        // network error.
        if (e is CancellationException) throw e
        XLog.e("AI recognizeImage failed", e)
        NetworkClient.toNetworkError(e)
    }
}
