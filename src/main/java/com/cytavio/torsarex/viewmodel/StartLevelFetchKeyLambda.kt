/*
 * Starts a level through the game repository and passes each emitted result to
 * StartLevelResultCollector, along with the scope, view model, retry flag and level id.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
 * 启动关卡并获取 K2 密钥
 */
internal class StartLevelFetchKeyLambda(
    private val scope: CoroutineScope,
    private val levelId: Int,
    private val isRetry: Boolean,
    private val viewModel: WordMemoryTestViewModel
) {
    suspend fun invoke() {
        try {
            XLog.d("Starting level $levelId to fetch K2 key... (isRetry=$isRetry)")

            // flowOn moves only the upstream work to IO, and collection stays in the caller's
            // context.
            viewModel.gameRepository.startLevel(levelId).flowOn(Dispatchers.IO)
                .collect(
                    StartLevelResultCollector(
                        scope,
                        viewModel,
                        isRetry,
                        levelId
                    )
                )
        } catch (e: Exception) {
            // Errors from the flow or the collector are only logged here.
            XLog.e("Failed to start level and fetch K2", e)
        }
    }
}
