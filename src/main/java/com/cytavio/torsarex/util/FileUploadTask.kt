/*
 * Sends one file as the body of an HTTP PUT and reports whether the server answered with a 2xx
 * code. The content type is the caller's override when one is given, otherwise it comes from the
 * file's extension. The call runs on the shared client in OkHttpHolder. Any exception is logged
 * and returns false.
 */
package com.cytavio.torsarex.util

import com.elvishew.xlog.XLog
import kotlinx.coroutines.CoroutineScope

import java.io.File
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

class FileUploadTask(
    private val uploadUrl: String,
    private val file: File,
    private val overrideMimeType: String?
) {

    suspend fun CoroutineScope.upload(): Boolean {
        return try {
            XLog.d("Starting file upload to: $uploadUrl")
            XLog.d("File: ${file.absolutePath}, size: ${file.length()} bytes")

            // Locale.ROOT keeps the lower-casing the same on every device. For example, 'CLIP.MP4'
            // gives 'mp4' and so video/mp4, while a name with no dot gives an empty extension and
            // application/octet-stream.
            val extension = file.extension.lowercase(Locale.ROOT)
            val defaultMimeType = when (extension) {
                "png" -> "image/png"
                "jpg", "jpeg" -> "image/jpeg"
                "webp" -> "image/webp"
                "gif" -> "image/gif"
                "mp3" -> "audio/mpeg"
                "wav" -> "audio/wav"
                "m4a" -> "audio/mp4"
                "aac" -> "audio/aac"
                "mp4" -> "video/mp4"
                else -> "application/octet-stream"
            }

            val mimeTypeWithCharset = overrideMimeType ?: defaultMimeType

            // toMediaTypeOrNull returns null for a string that does not parse as a media type, and
            // the body is then sent without a content type.
            val requestBody = file.asRequestBody(mimeTypeWithCharset.toMediaTypeOrNull())
            val request = Request.Builder()
                .url(uploadUrl)
                .put(requestBody)
                .build()

            val httpClient = OkHttpHolder.httpClient

            val res = httpClient.newCall(request).execute()
            val success = res.isSuccessful
            if (success) {
                XLog.d("File upload successful, response code: ${res.code}")
            } else {
                XLog.e("File upload failed, response code: ${res.code}, message: ${res.message}")
                XLog.e("Response body: ${res.body?.string()}")
            }
            res.close()
            success
        } catch (e: Exception) {
            XLog.e("File upload error", e)
            false
        }
    }
}
