package com.cytavio.torsarex.repository

import android.content.Context
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.GameApiService
import com.cytavio.torsarex.network.dto.GameChapter
import com.cytavio.torsarex.network.dto.GameLevelFinishRequest
import com.cytavio.torsarex.network.dto.GameLevelFinishResponse
import com.cytavio.torsarex.network.dto.GamePageResponse
import com.cytavio.torsarex.network.dto.RandomTaskActionResponse
import com.cytavio.torsarex.network.dto.RandomTaskResultResponse
import com.cytavio.torsarex.network.dto.RandomTaskTriggerRequest
import com.cytavio.torsarex.network.dto.RandomTaskTriggerResponse
import com.cytavio.torsarex.network.dto.SceneCommonExpressionDTO
import com.cytavio.torsarex.network.dto.StartLevelRequest
import com.cytavio.torsarex.network.dto.StartLevelResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.File
import java.net.URL

class RiveRepository(context: Context) {

    val gameApi: GameApiService = NetworkClient.getApiServices(context).gameApi
    val byteCache = LruByteCache()
    val requests = java.util.LinkedHashMap<String, ByteArray>()

    fun cacheFile(context: Context, url: String): File {
        val dir = File(context.cacheDir, "rive_cache").apply { if (!exists()) mkdirs() }
        // The MD5 hex of the URL gives each URL one stable 32-character file name.
        val key = java.security.MessageDigest.getInstance("MD5").digest(url.toByteArray())
            .joinToString("") { "%02x".format(it) }
        return File(dir, "$key.riv")
    }

    fun progressFlow(size: Int, viewId: Int) = flow {
        // Pages start at 1, and the flow ends at the first page whose body is null or whose
        // records are empty.
        for (i in 1..Int.MAX_VALUE) {
            gameApi.pagedChapters(size, i, viewId)
                .body()
                ?.let {
                    it.records
                        .takeIf { records -> records.isNotEmpty() }
                        ?.forEach { emit(it) } ?: return@flow
                }
                ?: return@flow
        }
    }.flowOn(Dispatchers.IO)

    fun loadRive(context: Context, url: String): Result<ByteArray> {
        // The memory cache is checked first, under the byteCache lock. Disk and network work run
        // outside that lock.
        synchronized(byteCache) {
            byteCache.get(url)?.let { return Result.Success(it) }
        }
        return try {
            val file = cacheFile(context, url)
            val cached = if (file.exists()) {
                // A zero-length file is deleted and treated as a miss, so the file is downloaded
                // again.
                if (file.length() > 0L) {
                    XLog.d("riv cache hit!")
                    file.readBytes()
                } else {
                    file.delete()
                    null
                }
            } else null
            if (cached != null) {
                synchronized(byteCache) { byteCache.put(url, cached) }
                Result.Success(cached)
            } else {
                download(file, url)
            }
        } catch (e: Exception) {
            Result.Error(-1, "Failed to load rive file", e)
        }
    }

    fun download(file: File, url: String): Result<ByteArray> {
        val connection = URL(url).openConnection().apply {
            // Values are in milliseconds: 15 s to connect and 30 s for each read.
            connectTimeout = 15000
            readTimeout = 30000
        }

        val bytes = connection.getInputStream().use { input ->
            input.readBytes()
        }

        // An empty body is rejected before anything is written, so no empty cache file is left
        // behind.
        if (bytes.isEmpty()) {
            XLog.e("Empty response from $url")
            return Result.Error(-1, "Empty rive file content")
        }

        // Write to a temp file first, then move it over the cache file
        val tmpFile = File(file.parentFile, file.name + ".tmp")
        tmpFile.writeBytes(bytes)
        // The old file is removed first because File.renameTo can fail when the target already
        // exists.
        if (file.exists()) file.delete()
        if (!tmpFile.renameTo(file)) {
            file.writeBytes(bytes)
            tmpFile.delete()
        }
        synchronized(byteCache) { byteCache.put(url, bytes) }
        return Result.Success(bytes)
    }

    suspend fun unlockChapter(id: Long): Pair<Boolean, String?> {
        return try {
            val resp = gameApi.unlockChapter(id)
            val body = resp.body()
            // Returns true only for an HTTP success whose body reports success and whose data is
            // exactly true.
            if (resp.isSuccessful && body != null) {
                (body.isSuccess && (body.data == true)) to body.message
            } else if (body != null) {
                false to body.message
            } else {
                false to "章节解锁失败！"
            }
        } catch (e: Throwable) {
            false to (e.message ?: "解锁失败")
        }
    }

    /**
     * 获取游戏章节。Loading always comes first; the chapter list arrives as a checked response, or
     * any throw becomes a network error.
     */
    fun fetchChapters(): Flow<Result<List<GameChapter>?>> = flow {
        emit(Result.Loading)
        val result: Result<List<GameChapter>?> = try {
            val response = gameApi.getGameChapters()
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            NetworkClient.toNetworkError(e)
        }
        emit(result)
    }

    /**
     * 章节中第 sequence 页。Loading always comes first, then exactly one result; any Throwable from
     * the request is emitted as an error.
     */
    fun pagedFlow(chapterId: Int, sequence: Int): Flow<Result<GamePageResponse?>> = flow {
        emit(Result.Loading)
        val result: Result<GamePageResponse?> = try {
            val networkResponse = gameApi.getGamePage(chapterId, sequence)
            NetworkClient.checkApiResponse(networkResponse)
        } catch (e: Throwable) {
            NetworkClient.toNetworkError(e)
        }
        emit(result)
    }

    /**
     * 最近访问的页面。Loading is always emitted before the request starts. Any throw inside the
     * block ends in exactly one network error emission.
     */
    fun getLastVisitedPageSequence(): Flow<Result<GamePageResponse?>> = flow {
        emit(Result.Loading)
        val result: Result<GamePageResponse?> = runCatching {
            val response = gameApi.getLastVisitedPage()
            NetworkClient.checkApiResponse(response)
        }.getOrElse { throwable -> NetworkClient.toNetworkError(throwable) }
        emit(result)
    }

    /**
     * 章节当前进度所在的页面。Loading always goes out before the request starts, so a collector
     * sees a state even if the call hangs or fails.
     */
    fun getChapterProgressPage(chapterId: Long): Flow<Result<GamePageResponse?>> = flow {
        emit(Result.Loading)
        val result: Result<GamePageResponse?> = try {
            val response = gameApi.getChapterProgressPage(chapterId)
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            // Any Throwable in the try becomes one emitted network error instead of ending the
            // flow.
            NetworkClient.toNetworkError(e)
        }
        emit(result)
    }

    /**
     * 页面的常用表达。Loading is emitted first, then exactly one outcome; anything thrown by the
     * request or the check becomes an error result.
     */
    fun observePageExpressions(pageId: Long): Flow<Result<List<SceneCommonExpressionDTO>?>> = flow {
        emit(Result.Loading)
        val result: Result<List<SceneCommonExpressionDTO>?> = try {
            val response = gameApi.getCommonExpressions(pageId)
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            NetworkClient.toNetworkError(e)
        }
        emit(result)
    }

    /**
     * 开始关卡。Emits Loading first, then exactly one value: the checked response or the mapped
     * error.
     */
    fun startLevel(levelId: Int): Flow<Result<StartLevelResponse?>> = flow {
        emit(Result.Loading)
        val result: Result<StartLevelResponse?> = try {
            val response = gameApi.startLevel(StartLevelRequest(levelId))
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            NetworkClient.toNetworkError(e)
        }
        emit(result)
    }

    /**
     * 提交关卡结果。Loading is always emitted first, then exactly one outcome: the checked response
     * or a network error.
     */
    fun finishLevel(request: GameLevelFinishRequest): Flow<Result<GameLevelFinishResponse?>> = flow {
        emit(Result.Loading)
        val result: Result<GameLevelFinishResponse?> = try {
            val response = gameApi.finishLevel(request)
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            NetworkClient.toNetworkError(e)
        }
        emit(result)
    }

    /**
     * 触发随机任务。Each collection sends a new request. It emits Loading, then either the checked
     * response or the caught error as a flow value.
     */
    fun triggerRandomTask(chapterId: Long, levelId: Long): Flow<Result<RandomTaskTriggerResponse?>> = flow {
        emit(Result.Loading)
        val result: Result<RandomTaskTriggerResponse?> = try {
            val response = gameApi.triggerRandomTask(
                RandomTaskTriggerRequest(chapterId, levelId)
            )
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            NetworkClient.toNetworkError(e)
        }
        emit(result)
    }

    /**
     * 接受随机任务。Emits Loading first, then the checked response or a network error. Exceptions
     * become emitted results rather than being thrown.
     */
    fun acceptRandomTask(recordId: Long): Flow<Result<RandomTaskActionResponse?>> = flow {
        emit(Result.Loading)
        val result: Result<RandomTaskActionResponse?> = try {
            val response = gameApi.acceptRandomTask(recordId)
            NetworkClient.checkApiResponse(response)
        } catch (t: Throwable) {
            NetworkClient.toNetworkError(t)
        }
        emit(result)
    }

    /**
     * 拒绝随机任务，根据recordId拒绝任务。Each collect emits Loading, then repeats the request.
     */
    fun rejectRandomTask(recordId: Long): Flow<Result<RandomTaskActionResponse?>> = flow {
        emit(Result.Loading)

        val result: Result<RandomTaskActionResponse?> = try {
            val response = gameApi.rejectRandomTask(recordId)
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            // Failures, including from checkApiResponse, are emitted as an error value, not
            // thrown.
            NetworkClient.toNetworkError(e)
        }
        emit(result)
    }

    /** 标记随机答题任务失败 */
    fun failRandomTask(recordId: Long): Flow<Result<RandomTaskActionResponse?>> = flow {
        // Loading is always emitted first, followed by exactly one outcome, either checked data or
        // an error.
        emit(Result.Loading)
        val result: Result<RandomTaskActionResponse?> = try {
            val response = gameApi.failRandomTask(recordId)
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            // Any Throwable ends as an emitted error instead of propagating.
            NetworkClient.toNetworkError(e)
        }
        emit(result)
    }

    /**
     * 随机任务结果。Emits Loading first, then either the checked result for recordId or a network
     * error if anything in the block throws.
     */
    fun getRandomTaskResult(recordId: Long): Flow<Result<RandomTaskResultResponse?>> = flow {
        emit(Result.Loading)
        val result: Result<RandomTaskResultResponse?> = runCatching {
            val response = gameApi.getRandomTaskResult(recordId)
            NetworkClient.checkApiResponse(response)
        }.getOrElse { throwable -> NetworkClient.toNetworkError(throwable) }
        emit(result)
    }
}
