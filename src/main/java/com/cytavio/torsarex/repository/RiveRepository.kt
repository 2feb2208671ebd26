package com.cytavio.torsarex.repository

import android.content.Context
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.GameApiService
import kotlinx.coroutines.Dispatchers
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
}
