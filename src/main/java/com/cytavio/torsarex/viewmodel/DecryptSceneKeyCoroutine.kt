/*
 * Decodes a level's scene context data from Base64 and has GameImageManager decrypt it and store
 * it as its second key.
 */
package com.cytavio.torsarex.viewmodel

import android.util.Base64
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.manager.GameImageManager
import com.cytavio.torsarex.network.dto.StartLevelResponse

internal fun decryptSceneKey(data: StartLevelResponse) {
    try {
        val encryptedK2Bytes = Base64.decode(
            data.sceneContextData,
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
        GameImageManager.decryptAndStoreKey(encryptedK2Bytes, GameImageManager.secondKey)
    } catch (e: Exception) {
        // Any failure is logged and swallowed, so the caller gets no signal that the key is
        // missing.
        XLog.e("Failed to decrypt K2", e)
    }
}
