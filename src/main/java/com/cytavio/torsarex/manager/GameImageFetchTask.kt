package com.cytavio.torsarex.manager

import android.app.Application
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.GameImageRequest
import com.cytavio.torsarex.network.dto.GameImageResponse

/**
 * Fetches K1 for GameImageManager: makes sure an ECC key pair exists, sends its public key as the
 * game image request's resourceTag and decrypts K1 from the background image URL of the reply.
 * Returns true when K1 was stored.
 */
class GameImageFetchTask(private val app: Application) {
    suspend operator fun invoke(): Boolean {
        if (GameImageManager.eccKeyPair.get() == null) GameImageManager.generateEccKeyPair()
        val publicKey = GameImageManager.publicKeyTag() ?: return false
        return try {
            val response = NetworkClient.getApiServices(app).gameApi.getGameImage(GameImageRequest(publicKey))
            val result = NetworkClient.checkApiResponse(response)
            result is Result.Success && GameImageManager.processBackgroundUrl(result.data?.backgroundImg)
        } catch (e: Exception) {
            XLog.e("GameImageFetchTask: Failed to fetch game image", e)
            false
        }
    }
}
