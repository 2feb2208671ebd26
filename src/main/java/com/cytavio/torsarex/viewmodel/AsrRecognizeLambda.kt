package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.AsrTaskCreateRequest
import com.cytavio.torsarex.network.dto.PresignedUrlRequest
import com.cytavio.torsarex.util.FileUploadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Uploads the recorded audio and runs speech recognition on it; yields the recognized text or null.
 */
/**
 * Each failed step yields null instead of throwing, so callers only need to handle a missing
 * result.
 */
fun recognizeSpeechBlock(
    model: VoiceChatViewModel,
    audioFile: File,
): suspend CoroutineScope.() -> String? {
    return asr@{
        try {
            // Step 1: request a presigned upload URL
            val presignedResponse = model.api.getAudioPresignedUrl(
                PresignedUrlRequest(".m4a")
            )
            val presignedData = presignedResponse.data
            // Both URLs are required: the file goes to uploadUrl, while the recognition task is
            // given accessUrl.
            if (presignedResponse.status != 200 || presignedData.uploadUrl.isBlank() || presignedData.accessUrl.isBlank()) {
                XLog.e("getAudioPresignedUrl failed: ${presignedResponse.message}")
                return@asr null
            }

            // Step 2: upload the audio file
            val uploadSuccess = withContext(Dispatchers.IO) {
                with(FileUploadTask(presignedData.uploadUrl, audioFile, "audio/mp4")) { upload() }
            }

            // An upload failure returns null without logging here.
            if (!uploadSuccess) {
                return@asr null
            }

            // Step 3: create the recognition task for the uploaded file
            val asrResponse = model.api.createAsrTask(
                AsrTaskCreateRequest(listOf(presignedData.accessUrl))
            )

            // The null check lets data be read as non-null for taskId below.
            if (!asrResponse.isSuccess || asrResponse.data == null) {
                XLog.e("createAsrTask failed: ${asrResponse.message}")
                return@asr null
            }

            val taskId = asrResponse.data.taskId

            // Step 4: wait for the recognition result
            val result = model.pollAsrResult(taskId)

            // A null from polling passes through as the result.
            result
        } catch (e: Exception) {
            XLog.e("asrRecognize error", e)
            null
        }
    }
}
