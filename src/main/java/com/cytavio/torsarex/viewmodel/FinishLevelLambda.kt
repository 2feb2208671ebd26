/*
 * Builds a level-finish record from the stage statistics and play counters, encrypts it and sends
 * it through the repository. The response stream goes to LevelFinishCollector, which gets the same
 * inputs together with onResult and the retry flag. When encryption returns null or an exception
 * is thrown, onResult gets false, a message and two nulls.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.manager.GameImageManager
import com.cytavio.torsarex.network.dto.GameLevelFinishData
import com.cytavio.torsarex.network.dto.GameLevelFinishRequest
import com.cytavio.torsarex.network.dto.TopicStats
import com.cytavio.torsarex.repository.RiveRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import java.util.UUID

/**
 * Builds the level-finish payload, encrypts it, sends it and reports the outcome through onResult
 * (LevelFinishCollector).
 */
class FinishLevelLambda(
    private val stage1Stats: TopicStats?,
    private val stage2Stats: TopicStats,
    private val levelId: Long,
    private val chapterId: Long,
    private val pageId: Long,
    private val sceneId: Long,
    private val duration: Int,
    private val winningStreakNum: Int,
    private val losingStreakNum: Int,
    private val maxTryError: Int,
    private val onResult: (Boolean, String?, Int?, com.cytavio.torsarex.model.LevelFinishResult?) -> Unit,
    private val model: SentencesMemoryViewModel,
    private val isRetry: Boolean
) {
    suspend fun invoke(scope: CoroutineScope) {
        try {
            // Stage 1 statistics are optional. When they are present they come first, so the topic
            // list holds one or two entries in stage order.
            val topicList = mutableListOf<TopicStats>()
            if (stage1Stats != null) {
                topicList.add(stage1Stats)
            }
            topicList.add(stage2Stats)

            // The nonce is the first 8 hex characters of a random UUID.
            val data = GameLevelFinishData(
                levelId = levelId,
                chapterId = chapterId,
                pageId = pageId,
                sceneId = sceneId,
                topics = topicList,
                duration = duration,
                winningStreakNum = winningStreakNum,
                losingStreakNum = losingStreakNum,
                maxTryError = maxTryError,
                timestamp = System.currentTimeMillis(),
                nonce = UUID.randomUUID().toString().substring(0, 8),
                null
            )

            XLog.d("SentencesMemoryViewModel: finishLevel data: $data")

            // A null result means no encrypted payload was produced, and in that case no request
            // is sent.
            val encryptedData = GameImageManager.encryptLevelData(data)

            if (encryptedData != null) {
                // Each call builds a new repository from the view model's application. flowOn runs
                // the upstream request on the IO dispatcher, while collection stays in the calling
                // coroutine.
                RiveRepository(model.getApplication()).finishLevel(GameLevelFinishRequest(encryptedData))
                    .flowOn(Dispatchers.IO)
                    .collect(
                        LevelFinishCollector(
                            onResult, isRetry, model, levelId, chapterId, pageId, sceneId, stage1Stats, stage2Stats,
                            duration, winningStreakNum, losingStreakNum, maxTryError
                        )
                    )
            } else {
                onResult(false, "Encryption failed: Security keys might be missing", null, null)
            }

        } catch (e: Exception) {
            XLog.e("SentencesMemoryViewModel: finishLevel error", e)
            // This covers exceptions thrown while the request is being collected as well as while
            // the payload is built. The message passed on may be null.
            onResult(false, e.message, null, null)
        }
    }
}
