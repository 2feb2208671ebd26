package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.AsrTaskCreateRequest
import com.cytavio.torsarex.network.dto.PresignedUrlRequest
import com.cytavio.torsarex.util.FileUploadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 对给定音频文件执行预签名上传并创建 ASR 识别任务，返回识别到的文本。
 *
 * @param purpose    上传用途标识
 * @param audioFile  待识别的本地音频文件
 * @param isImageWriting 是否使用看图写话专用 ASR 任务链路
 * @return 识别成功返回识别文本，失败返回 null
 */
internal suspend fun SentencesMemoryViewModel.asrRecognize(
    purpose: String?,
    audioFile: File,
    isImageWriting: Boolean,
): String? {
    // Any exception from the steps below is logged and becomes null, so callers only ever get
    // recognized text or null.
    return try {
        // 1. 获取预签名上传 URL
        val presignedResp = api.getAudioPresignedUrl(PresignedUrlRequest(".m4a", purpose))
        val presignData = presignedResp.data
        // Both URLs are needed later, one for the upload and one for the ASR task, so either being
        // blank stops before uploading.
        if (presignedResp.status != 200 || presignData.uploadUrl.isBlank() || presignData.accessUrl.isBlank()) {
            XLog.e("getAudioPresignedUrl failed: ${presignedResp.message}")
            return null
        }

        // 2. 上传音频
        // FileUploadTask runs on the IO dispatcher, and its Boolean result decides whether to go
        // on.
        val uploadOk = withContext(Dispatchers.IO) {
            with(FileUploadTask(presignData.uploadUrl, audioFile, "audio/mp4")) { upload() }
        }
        if (!uploadOk) return null

        // 3. 创建异步 ASR 任务（使用访问 URL）
        val taskResp = if (isImageWriting) {
            api.createImageWritingAsrTask(
                AsrTaskCreateRequest(listOf(presignData.accessUrl)),
            )
        } else {
            api.createAsrTask(AsrTaskCreateRequest(listOf(presignData.accessUrl)))
        }
        if (!taskResp.isSuccess || taskResp.data == null) {
            XLog.e("createAsrTask failed: ${taskResp.message}")
            return null
        }

        // 4. 解析识别结果
        resolveAsrResult(taskResp.data, isImageWriting)
    } catch (e: Exception) {
        XLog.e("SentencesMemoryViewModel: asrRecognize error", e)
        null
    }
}
