package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.manager.GameImageManager
import com.cytavio.torsarex.model.LevelFinishResult
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.GameLevelFinishData
import com.cytavio.torsarex.network.dto.GameLevelFinishRequest
import com.cytavio.torsarex.network.dto.TopicStats
import com.cytavio.torsarex.repository.RiveRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import java.util.UUID

/**
 * Builds the level-finish payload, encrypts it, sends it and reports the outcome through onResult.
 * When isRetry is true, the request still runs but onResult is never called for a success or error
 * result.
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
            // Holds stage1 first when present, then stage2, so it has one or two entries.
            val topicList = mutableListOf<TopicStats>()
            if (stage1Stats != null) {
                topicList.add(stage1Stats)
            }
            topicList.add(stage2Stats)

            // The timestamp and nonce generated here are copied into originData below, so the
            // result describes exactly what was sent. The nonce is the first 8 hex characters of a
            // random UUID.
            val data = GameLevelFinishData(
                levelId = levelId,
                chapterId = chapterId,
                pageId = pageId,
                sceneId = sceneId,
                topicList = topicList,
                duration = duration,
                winningStreakNum = winningStreakNum,
                losingStreakNum = losingStreakNum,
                maxTryError = maxTryError,
                timestamp = System.currentTimeMillis(),
                nonce = UUID.randomUUID().toString().substring(0, 8),
                null
            )

            XLog.d("SentencesMemoryViewModel: finishLevel data: $data")

            val encryptedData = GameImageManager.encryptLevelData(data)

            // A null from encryptLevelData reports failure without any network call.
            if (encryptedData != null) {
                RiveRepository(model.getApplication()).finishLevel(GameLevelFinishRequest(encryptedData))
                    .flowOn(Dispatchers.IO)
                    .collect { result ->
                        when (result) {
                            is Result.Success -> {
                                // Retries consume the result silently.
                                if (isRetry) return@collect
                                val response = result.data
                                XLog.d("SentencesMemoryViewModel: finishLevel success: $response")

                                if (response != null) {
                                    // chestCount counts chests, while rewardCount sums items
                                    // across them. For example, chests holding 2 and 3 items give
                                    // 2 and 5. A null chest list gives 0, 0 and a null chestType.
                                    val chestCount = response.chest?.size ?: 0
                                    val rewardCount = response.chest?.sumOf { it.items.size } ?: 0
                                    // Only the first chest's type is reported, even when several
                                    // chests come back.
                                    val chestType = response.chest?.firstOrNull()?.chestType


                                    // ----- 关卡进度 -----
                                    val currentChapterId = response.currentChapterStatus.chapterId

                                    // ----- 奖励信息 -----
                                    val rewards = response.chest?.flatMap { chest ->
                                        chest.items.map { item ->
                                            LevelReward(
                                                itemId = item.itemId,
                                                rewardType = item.rewardType,
                                                quantity = item.quantity,
                                                rarity = item.rarity,
                                                image = item.image
                                            )
                                        }
                                    } ?: emptyList()

                                    // ----- 卡片等级提示（取第一个） -----
                                    val cardLevelUp = response.cardLevelUp?.firstOrNull()

                                    // ----- 经验提示 -----
                                    val experiencePrompt = response.experiencePrompt

                                    val originData = LevelFinishOriginData(
                                        levelId = levelId,
                                        chapterId = chapterId,
                                        pageId = pageId,
                                        sceneId = sceneId,
                                        topicList = topicList,
                                        duration = duration,
                                        winningStreakNum = winningStreakNum,
                                        losingStreakNum = losingStreakNum,
                                        maxTryError = maxTryError,
                                        timestamp = data.timestamp,
                                        nonce = data.nonce,
                                        code = response.code,
                                        message = response.message
                                    )
                                    val levelFinishResult = com.cytavio.torsarex.model.LevelFinishResult(
                                        originData = originData,
                                        currentChapterId = currentChapterId,
                                        currentPageId = response.currentChapterStatus.currentPageId,
                                        experienceChange = response.experienceChange,
                                        chestCount = chestCount,
                                        rewardCount = rewardCount,
                                        chestType = chestType,
                                        chestRewards = rewards,
                                        experienceUpgraded = response.experienceUpgraded,
                                        cardLevelUp = cardLevelUp,
                                        experiencePrompt = experiencePrompt,
                                        pageFinished = response.pageFinished,
                                    )

                                    onResult(
                                        true,
                                        response.message,
                                        response.experienceChange,
                                        levelFinishResult
                                    )
                                } else {
                                    // A success carrying no data is still reported as a failure.
                                    onResult(false, "Empty response", null, null)
                                }
                            }

                            is Result.Error -> {
                                if (isRetry) return@collect
                                XLog.e("SentencesMemoryViewModel: finishLevel error: ${result.message}")
                                // Server errors pass their message through and carry no experience
                                // or result.
                                onResult(false, result.message, null, null)
                            }

                            else -> {}
                        }
                    }
            } else {
                onResult(false, "Encryption failed: Security keys might be missing", null, null)
            }

        } catch (e: Exception) {
            // Exceptions from building, encrypting or collecting become a failure whose message
            // may be null.
            XLog.e("SentencesMemoryViewModel: finishLevel error", e)
            onResult(false, e.message, null, null)
        }
    }
}
