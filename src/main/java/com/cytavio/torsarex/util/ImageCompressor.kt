/*
 * Shrinks an image file to fit within given bounds and writes it out as JPEG. compressImage does
 * the work on the IO dispatcher: it reads only the header to learn the size, decodes with a
 * power-of-two sample size, and lets fixImageRotation apply the EXIF orientation. It then scales
 * down keeping the aspect ratio and hands the result to saveBitmap. Caught failures come back as
 * Result.Error, with 400 for a missing source or unreadable dimensions and 500 otherwise.
 * Intermediate bitmaps are recycled after the file is written.
 */
package com.cytavio.torsarex.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 图片压缩工具类
 * 
 * 功能：
 * 1. 按指定尺寸和质量压缩图片
 * 2. 处理图片旋转问题
 * 3. 保持图片宽高比
 */
class ImageCompressor {
    
    companion object {
        
        /**
         * 修复图片旋转问题
         * 
         * 根据 EXIF 信息自动旋转图片到正确的方向
         * 
         * @param imagePath 图片路径
         * @param bitmap 原始位图
         * @return 旋转后的位图
         */
        private fun fixImageRotation(imagePath: String, bitmap: Bitmap): Bitmap {
            try {
                // 读取 EXIF 信息
                val exif = ExifInterface(imagePath)
                // A missing orientation tag is read as ORIENTATION_NORMAL, which falls into the
                // else branch and returns the input unchanged.
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                
                // 创建变换矩阵
                val matrix = Matrix()
                
                // Only the three rotations and the two plain flips are handled; transposed and
                // transversed orientations also reach the else branch and are left as they are.
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        matrix.postRotate(90f)
                    }
                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        matrix.postRotate(180f)
                    }
                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        matrix.postRotate(270f)
                    }
                    ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                        matrix.postScale(-1f, 1f)
                    }
                    ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                        matrix.postScale(1f, -1f)
                    }
                    else -> {
                        // 无需旋转
                        return bitmap
                    }
                }
                
                // 应用变换
                val rotatedBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )
                
                // 如果创建了新的 Bitmap，回收原始 Bitmap
                if (rotatedBitmap != bitmap) {
                    // The input is recycled only when createBitmap produced a new object, so a
                    // caller must not use the bitmap it passed in after a transform.
                    bitmap.recycle()
                }
                
                return rotatedBitmap
            } catch (e: Exception) {
                XLog.e("Failed to handle image rotation", e)
            }
            
            return bitmap
        }
        
        /**
         * 保存位图到文件
         * 
         * @param bitmap 位图
         * @param targetFile 目标文件
         * @param quality 压缩质量
         * @return Result.Success 或 Result.Error
         */
        private fun saveBitmap(bitmap: Bitmap, targetFile: File, quality: Int): Result<Unit> {
            try {
                // Missing parent directories are created first; if that fails, opening the stream
                // throws and the catch below turns it into an error result.
                val parentDir = targetFile.parentFile
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs()
                }
                
                // use closes the stream even if compress throws; the output is always JPEG at the
                // given quality, whatever the source format was.
                val success = FileOutputStream(targetFile).use { outputStream ->
                    bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        quality,
                        outputStream
                    )
                }
                
                // compress returning false gives an error result without an exception, and the
                // partly written file is left in place.
                return if (success) {
                    Result.Success(Unit)
                } else {
                    Result.Error(500, "图片保存失败")
                }
            } catch (e: Exception) {
                XLog.e("Failed to save bitmap", e)
                return Result.Error(500, "图片保存失败: ${e.message}", e)
            }
        }
        
        /**
         * 格式化文件大小显示
         * 
         * @param bytes 字节数
         * @return 格式化后的字符串（如 "1.5MB"）
         */
        private fun formatFileSize(bytes: Long): String {
            return when {
                bytes < 1024 -> "${bytes}B"
                // Each unit divides by the matching power of 1024 and keeps one decimal, e.g. 1536
                // bytes gives 1.5KB and 3,145,728 gives 3.0MB.
                bytes < 1024 * 1024 -> "${"%.1f".format(bytes / 1024.0)}KB"
                bytes < 1024 * 1024 * 1024 -> "${"%.1f".format(bytes / (1024.0 * 1024))}MB"
                else -> "${"%.1f".format(bytes / (1024.0 * 1024 * 1024))}GB"
            }
        }
    }
    
    /**
     * 压缩图片
     * 
     * 完整流程：
     * 1. 检查源文件
     * 2. 读取图片尺寸
     * 3. 计算采样率
     * 4. 解码图片（使用采样率降低内存占用）
     * 5. 按指定尺寸缩放
     * 6. 保存到目标文件
     * 
     * @param sourceFile 源图片文件
     * @param targetFile 目标图片文件
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @param quality 压缩质量（0-100）
     * @param bitmapConfig 位图配置
     * @return Result.Success(目标文件路径) 或 Result.Error
     */
    suspend fun compressImage(
        sourceFile: File,
        targetFile: File,
        maxWidth: Int,
        maxHeight: Int,
        quality: Int,
        bitmapConfig: Bitmap.Config
    ): Result<String> {
        return try {
            // return@withContext leaves the block early with an error value, which the outer
            // return then yields.
            withContext(Dispatchers.IO) {
                XLog.d("Compressing image: ${sourceFile.absolutePath}")
                
                if (!sourceFile.exists()) {
                    return@withContext Result.Error(400, "源文件不存在")
                }
                
                // 读取图片尺寸
                val options = BitmapFactory.Options().apply {
                    // With inJustDecodeBounds only the header is read and no pixels are allocated,
                    // so decodeFile returns null here and just fills outWidth and outHeight.
                    inJustDecodeBounds = true
                }
                BitmapFactory.decodeFile(sourceFile.absolutePath, options)
                val imageWidth = options.outWidth
                val imageHeight = options.outHeight
                
                if (imageWidth <= 0 || imageHeight <= 0) {
                    return@withContext Result.Error(400, "无效的图片文件")
                }
                
                // 计算采样率
                var sampleSize = 1
                if (imageWidth > maxWidth || imageHeight > maxHeight) {
                    val halfWidth = imageWidth / 2
                    val halfHeight = imageHeight / 2
                    // The sample size doubles while halving again still leaves both sides at or
                    // above the maximum. For 4000x3000 against 1000x1000, the halves are
                    // 2000x1500. At 1, both 2000 and 1500 pass, so it becomes 2. At 2, 1000 passes
                    // but 750 fails, so decoding uses 2 and yields about 2000x1500, still larger
                    // than the limit.
                    while ((halfWidth / sampleSize) >= maxWidth && (halfHeight / sampleSize) >= maxHeight) {
                        sampleSize *= 2
                    }
                }
                
                // 解码图片
                val decodeOptions = BitmapFactory.Options().apply {
                    inSampleSize = sampleSize
                    inPreferredConfig = bitmapConfig
                }
                val originalBitmap = BitmapFactory.decodeFile(sourceFile.absolutePath, decodeOptions)
                
                if (originalBitmap == null) {
                    return@withContext Result.Error(500, "图片解码失败")
                }
                
                try {
                    // 修复图片旋转
                    val rotatedBitmap = fixImageRotation(sourceFile.absolutePath, originalBitmap)
                    
                    // 计算缩放比例（保持宽高比）
                    val scaledBitmap = if (rotatedBitmap.width > maxWidth || rotatedBitmap.height > maxHeight) {
                        // Scaling uses the rotated dimensions, so a 90-degree image is fitted with
                        // width and height swapped. The smaller ratio keeps both sides within
                        // bounds: 1500x2000 against 1000x1000 gives 0.667 and 0.5, so 0.5 and
                        // 750x1000; toInt truncates fractions.
                        val widthRatio = maxWidth.toFloat() / rotatedBitmap.width
                        val heightRatio = maxHeight.toFloat() / rotatedBitmap.height
                        val ratio = minOf(widthRatio, heightRatio)
                        
                        val newWidth = (rotatedBitmap.width * ratio).toInt()
                        val newHeight = (rotatedBitmap.height * ratio).toInt()
                        
                        Bitmap.createScaledBitmap(rotatedBitmap, newWidth, newHeight, true)
                    } else {
                        rotatedBitmap
                    }
                    
                    // 保存到目标文件
                    val saveResult = saveBitmap(scaledBitmap, targetFile, quality)
                    
                    // 清理资源
                    if (originalBitmap != rotatedBitmap) {
                        // Bitmaps are freed only after saveBitmap has finished, since compress
                        // still reads their pixels.
                        originalBitmap.recycle()
                    }
                    if (rotatedBitmap != scaledBitmap) {
                        rotatedBitmap.recycle()
                    }
                    scaledBitmap.recycle()
                    
                    // On success the sizes are read from disk for logging and the absolute target
                    // path is returned; an error result from saveBitmap is passed through as is.
                    when (saveResult) {
                        is Result.Success -> {
                            val originalSize = sourceFile.length()
                            val compressedSize = targetFile.length()
                            
                            XLog.d("Image compressed successfully: ${sourceFile.name}")
                            XLog.d("Original size: ${formatFileSize(originalSize)}")
                            XLog.d("Compressed size: ${formatFileSize(compressedSize)}")
                            // The ratio is the share of bytes saved, e.g. 2,000,000 bytes down to
                            // 500,000 logs 75.0%.
                            XLog.d("Compression ratio: ${"%.1f".format((1 - compressedSize.toFloat() / originalSize) * 100)}%")
                            
                            Result.Success(targetFile.absolutePath)
                        }
                        else -> saveResult as Result<String>
                    }
                } catch (e: Exception) {
                    // 清理资源
                    originalBitmap.recycle()
                    Result.Error(
                        500,
                        "图片压缩过程中发生错误: ${e.message}",
                        e
                    )
                }
            }
        } catch (e: Exception) {
            // Catches exceptions thrown outside the inner try, such as during the bounds read or
            // the sampled decode.
            XLog.e("Failed to compress image", e)
            Result.Error(
                500,
                "图片压缩失败: ${e.message}",
                e
            )
        }
    }
}
