/*
 * Returns cached bytes for a URL, or else loads them through the repository while holding a lock
 * object kept per URL, so that callers for the same URL load one at a time.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result

/**
 * 按 URL 读取缓存的字节数据，未命中时加锁加载
 */
private class LoadCachedImageLambda(
    private val viewModel: GameViewModel,
    private val url: String
) {
    suspend operator fun invoke(): ByteArray? {
        val applicationContext = viewModel.getApplication<android.app.Application>().applicationContext
        val repository = viewModel.repository
        val key = url
        synchronized(repository.byteCache) {
            repository.byteCache[key]
        } ?.let { return it }

        val requestLock = synchronized(repository.requests) {
            repository.requests.getOrPut(key) { Any() }
        }

        // Only a Result.Success whose data is a ByteArray yields bytes; any other result gives
        // null.
        return synchronized(requestLock) {
            val result = repository.loadRive(applicationContext, key)
            (result as? Result.Success)?.data as? ByteArray
        }
    }
}
