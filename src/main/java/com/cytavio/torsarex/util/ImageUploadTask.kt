/*
 * Uploads an image file by HTTP PUT on the shared OkHttpHolder client and returns true only for a
 * 2xx response. Unlike FileUploadTask, it takes no type override and has no non-image fallback. A
 * failed response is logged along with its body, and exceptions are caught and reported as false.
 */
package com.cytavio.torsarex.util

import com.elvishew.xlog.XLog
import kotlinx.coroutines.CoroutineScope

import java.io.File
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

class ImageUploadTask(
    private val uploadUrl: String,
    private val imageFile: File,
) {

    suspend fun CoroutineScope.upload(): Boolean {
        return try {
            XLog.d("Starting image upload to: $uploadUrl")
            XLog.d("Image file: ${imageFile.absolutePath}, size: ${imageFile.length()} bytes")

            val extension = imageFile.extension.lowercase(Locale.ROOT)
            // Every unknown extension falls back to image/jpeg. For example, 'scan.HEIC'
            // lower-cases to 'heic', matches no branch and is labelled image/jpeg.
            val mimeType = when (extension) {
                "png" -> "image/png"
                "jpg", "jpeg" -> "image/jpeg"
                "webp" -> "image/webp"
                "gif" -> "image/gif"
                else -> "image/jpeg"
            }

            val requestBody = imageFile.asRequestBody(mimeType.toMediaTypeOrNull())
            val request = Request.Builder()
                .url(uploadUrl)
                .put(requestBody)
                .build()

            val httpClient = OkHttpHolder.httpClient

            // execute() blocks until the response arrives, and OkHttpHolder.uploadFile runs this
            // on Dispatchers.IO.
            val res = httpClient.newCall(request).execute()
            val success = res.isSuccessful
            if (success) {
                XLog.d("Image upload successful, response code: ${res.code}")
            } else {
                XLog.e("Image upload failed, response code: ${res.code}, message: ${res.message}")
                XLog.e("Response body: ${res.body?.string()}")
            }
            res.close()
            success
        } catch (e: Exception) {
            XLog.e("Image upload error", e)
            false
        }
    }
}
