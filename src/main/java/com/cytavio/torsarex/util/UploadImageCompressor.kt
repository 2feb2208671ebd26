/*
 * Keeps images for upload under a size limit. Files up to 3 MiB pass through untouched, and larger
 * ones are re-encoded into the cache at successively smaller size and quality steps until an
 * output is at most 20 MiB. A missing file gives error 400, and running out of steps gives 413. An
 * encoder error ends the search at once instead of trying the next step.
 */
package com.cytavio.torsarex.util

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.model.Result
import java.io.File

object UploadImageCompressor {
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes; a file of exactly this length still skips compression.
     */
    private const val THRESHOLD_3M = 3 * 1024 * 1024
    private const val MAX_IMAGE_SIZE_20M = 20 * 1024 * 1024

    // (size, quality) steps tried in order until the output is small enough
    val sizeQualityLevels = arrayOf(
        4096 to 92,
        4096 to 88,
        3200 to 88,
        3200 to 85,
        2560 to 85,
        2048 to 85
    )

    suspend fun compressIfNeeded(application: Application, file: File): Result<File> {
        if (!file.exists()) {
            return Result.Error(400, application.getString(R.string.camera_image_file_missing))
        }
        if (file.length() <= THRESHOLD_3M) {
            XLog.d("图片小于3M，跳过压缩: ${file.absolutePath}")
            return Result.Success(file)
        }
        return compressUntilFits(application, file)
    }

    suspend fun compressUntilFits(application: Application, sourceFile: File): Result<File> {
        for ((width, quality) in sizeQualityLevels) {
            val compressed = compressImage(application, sourceFile, width, quality)
            if (compressed != null) {
                return compressed
            }
        }
        // Reached only when every step in sizeQualityLevels wrote output larger than 20 MiB.
        return Result.Error(413, application.getString(R.string.camera_image_too_large))
    }

    // Returns null when the compressed output is still over the size limit
    suspend fun compressImage(
        context: Context,
        sourceFile: File,
        targetWidth: Int,
        quality: Int
    ): Result<File>? {
        val uploadDir = File(context.cacheDir, "scene_upload_images")
        // A source named just ".jpg" has an empty base name and falls back to scene_image.
        val sourceBaseName = sourceFile.nameWithoutExtension.ifBlank { "scene_image" }
        if (!uploadDir.exists()) {
            uploadDir.mkdirs()
        }
        // The name encodes width and quality, for example photo_2048_85.jpg, so each step targets
        // a distinct path.
        val tempFile = File(uploadDir, "${sourceBaseName}_${targetWidth}_$quality.jpg")

        // The same value is passed for both dimension arguments. Any non-Error result counts as an
        // encode success and is then judged only by the written file's length.
        return when (
            val result = ImageCompressor().compressImage(
                sourceFile,
                tempFile,
                targetWidth,
                targetWidth,
                quality,
                Bitmap.Config.ARGB_8888
            )
        ) {
            is Result.Error -> result

            else -> {
                if (isUnderSizeLimit(tempFile)) {
                    Result.Success(tempFile)
                } else {
                    // Oversized output is deleted so failed steps don't pile up in the cache. A
                    // failed delete is only logged, and the caller still moves on to the next
                    // step.
                    if (tempFile.exists() && !tempFile.delete()) {
                        XLog.w("压缩后的图片超过限制，临时文件删除失败: ${tempFile.absolutePath}")
                    }
                    null
                }
            }
        }
    }

    @JvmStatic
    fun isUnderSizeLimit(file: File): Boolean = file.length() <= MAX_IMAGE_SIZE_20M
}
