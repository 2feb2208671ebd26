/*
 * Holds the single OkHttpClient used by both upload tasks, with 30-second connect and read
 * timeouts and a 60-second write timeout. It also provides a file-path extension helper and a
 * coroutine entry point for image uploads.
 */
package com.cytavio.torsarex.util

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

object OkHttpHolder {
    val httpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS) // 长一点
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Returns the text from the last dot onward, dot included, so '/a/b.png' gives '.png'. A path
     * with no dot, or one ending in a dot, gives '.jpg'. A dot in a directory also counts, so
     * '/a.b/c' gives '.b/c'.
     */
    fun getDotExtension(filePath: String): String {
        var extension = ".jpg"
        val lastDotIndex = filePath.lastIndexOf('.')
        if (lastDotIndex != -1 && lastDotIndex < filePath.length - 1) {
            extension = filePath.substring(lastDotIndex)
        }
        return extension
    }

    /** PUTs [file] to a presigned [uploadUrl] as an image (ImageUploadTask); true when the server took it. */
    suspend fun uploadFile(uploadUrl: String, file: java.io.File): Boolean =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { with(ImageUploadTask(uploadUrl, file)) { upload() } }
}
