package com.cytavio.torsarex.repository

import android.content.Context
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.GameApiService

/**
 * 游戏 API Repository
 */
class GameRepository(
    context: Context
) {
    
    /**
     * Obtained once at construction and reused for this repository's lifetime.
     */
    val gameApi: GameApiService = NetworkClient.getApiServices(context).gameApi
    
}
