/*
 * Collects the result flow of a level-finish request and reports the outcome through onResult. On
 * success it maps the response into a LevelFinishResult, posts the "game_level_finished" event,
 * then reports success. On error code 1000 during a first attempt, it refreshes security data on
 * the IO dispatcher and, if that works, calls finishLevel again with the same arguments, isRetry
 * set to true and the same callback, so at most one refresh-and-retry happens per chain. Other
 * errors are reported with their message and code, and Loading emissions are ignored.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.event.EventBus
import com.cytavio.torsarex.manager.GameImageFetchTask
import com.cytavio.torsarex.model.LevelFinishResult
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.model.RewardItem
import com.cytavio.torsarex.network.dto.GameLevelFinishResponse
import com.cytavio.torsarex.network.dto.TopicStats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class LevelFinishCollector(
    private val onResult: (Boolean, String?, Int?, LevelFinishResult?) -> Unit,
    private val isRetry: Boolean,
    private val viewModel: SentencesMemoryViewModel,
    private val levelId: Long,
    private val chapterId: Long,
    private val pageId: Long,
    private val sceneId: Long,
    private val stage1Stats: TopicStats?,
    private val stage2Stats: TopicStats,
    private val duration: Int,
    private val winningStreakNum: Int,
    private val losingStreakNum: Int,
    private val maxTryError: Int
) : FlowCollector<Result<*>> { override suspend fun emit(v: Result<*>) {
            when (v) {
                is Result.Success<*> -> {
                    // A null response still counts as success: result becomes null and onResult
                    // gets true with no payload.
                    val data = v.data as GameLevelFinishResponse?
                    val result = data?.let {
                        LevelFinishResult(
                            score = it.score,
                            status = it.status,
                            items = it.item.map { item -> RewardItem.fromGameItem(item) }
                        )
                    }
                    // The event goes out before the callback, so event listeners see the finish
                    // before the caller's handler runs.
                    EventBus.postNamed(Unit, "game_level_finished")
                    onResult(true, null, null, result)
                }

                is Result.Error -> {
                    // 如果是错误码 1000，说明 K1 可能已过期/丢失
                    if (v.code == 1000 && !isRetry) {
                        XLog.w("Received 1000 error (K1 expired), refreshing security...")

                        // 刷新安全信息
                        val success = withContext(Dispatchers.IO) {
                            // The refresh runs on IO and its Boolean result decides between
                            // retrying and failing.
                            GameImageFetchTask(viewModel.getApplication<Application>()).invoke()
                        }

                        if (success) {
                            XLog.i("Security refresh success, retrying finishLevel")
                            // 重试一次，但不再重复刷新
                            viewModel.finishLevel(
                                levelId,
                                chapterId,
                                pageId,
                                sceneId,
                                stage1Stats,
                                stage2Stats,
                                duration,
                                winningStreakNum,
                                losingStreakNum,
                                maxTryError,
                                true,
                                onResult
                            )
                        } else {
                            // A failed refresh reports code 1000 with a fixed message instead of
                            // the server's message.
                            onResult(false, "Security refresh failed", 1000, null)
                        }
                        // Returning here skips the generic error report below, so onResult is not
                        // also called for this emission.
                        return
                    }

                    // Error code 1000 on a retried call also ends up here, which keeps a retry
                    // from looping.
                    onResult(false, v.message, v.code, null)
                }

                is Result.Loading -> {
                    // 加载中状态，可选择是否处理
                }
            }
        }
    }
