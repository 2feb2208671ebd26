/*
 * Declares the Retrofit endpoints for the AI features. These cover speech synthesis, speech
 * recognition tasks, audio upload URLs, analysis, summary and expansion, image recognition,
 * several chat flows, and image-writing variants of recognition and synthesis. Every call is a
 * suspend POST on a path relative to the base URL. Recognition takes two calls: one creates a
 * task, and a second reads that task's result by id. Most methods return the body directly, so
 * Retrofit throws on a non-2xx status. The expand call is wrapped in Response instead, and the
 * speech calls return raw bytes.
 */
package com.cytavio.torsarex.network.api

import com.cytavio.torsarex.network.dto.AiAnalyseData
import com.cytavio.torsarex.network.dto.AiAnalyseRequest
import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.network.dto.AiChatRequest
import com.cytavio.torsarex.network.dto.AiChatReviewData
import com.cytavio.torsarex.network.dto.AiChatStartRequest
import com.cytavio.torsarex.network.dto.AiExpandItem
import com.cytavio.torsarex.network.dto.AiExpandRequest
import com.cytavio.torsarex.network.dto.AiImageRecognizeData
import com.cytavio.torsarex.network.dto.AiImageRecognizeRequest
import com.cytavio.torsarex.network.dto.AiRandomTaskChatRequest
import com.cytavio.torsarex.network.dto.AiRandomTaskStartRequest
import com.cytavio.torsarex.network.dto.AiSummaryData
import com.cytavio.torsarex.network.dto.AiSummaryRequest
import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.AsrTaskCreateData
import com.cytavio.torsarex.network.dto.AsrTaskCreateRequest
import com.cytavio.torsarex.network.dto.AsrTaskResultData
import com.cytavio.torsarex.network.dto.PresignedUrlRequest
import com.cytavio.torsarex.network.dto.PresignedUrlResponse
import com.cytavio.torsarex.network.dto.TtsRequest

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

import okhttp3.ResponseBody

/**
 * AI 服务 API
 */
interface AiApiService {

    /**
     * Returns the raw audio stream instead of a parsed envelope. The Accept header asks for MP3.
     * The caller owns the ResponseBody and must close it after reading.
     */
    @POST("v1/ai/tts")
    @Headers("Accept: audio/mpeg")
    suspend fun tts(@Body request: TtsRequest): ResponseBody

    @POST("v1/ai/asr_task")
    suspend fun createAsrTask(@Body request: AsrTaskCreateRequest): ApiResponse<AsrTaskCreateData>

    /**
     * Reads a recognition result with a bodiless POST, not a GET. The task id fills the {task_id}
     * path segment.
     */
    @POST("v1/ai/asr_task/{task_id}")
    suspend fun getAsrTaskResult(@Path("task_id") taskId: String): ApiResponse<AsrTaskResultData>

    /**
     * Unlike its neighbours, this response is not wrapped in ApiResponse, so there is no envelope
     * to unpack.
     */
    @POST("v1/ai/audio/presigned-url")
    suspend fun getAudioPresignedUrl(@Body request: PresignedUrlRequest): PresignedUrlResponse

    @POST("v1/ai/analyse")
    suspend fun analyse(@Body request: AiAnalyseRequest): ApiResponse<AiAnalyseData>

    @POST("v1/ai/summarize")
    suspend fun summarize(@Body request: AiSummaryRequest): ApiResponse<AiSummaryData>

    /**
     * Wrapped in Response, so a failed status comes back as a value with isSuccessful false rather
     * than as a thrown HttpException.
     */
    @POST("v1/ai/expand")
    suspend fun expand(@Body request: AiExpandRequest): Response<ApiResponse<List<AiExpandItem>>>

    @POST("v1/ai/image/recognize")
    suspend fun recognizeImage(@Body request: AiImageRecognizeRequest): ApiResponse<AiImageRecognizeData>

    @POST("v1/ai/chat/start")
    suspend fun startChat(@Body request: AiChatStartRequest): ApiResponse<AiChatData>

    @POST("v1/ai/chat")
    suspend fun chat(@Body request: AiChatRequest): ApiResponse<AiChatData>

    /**
     * Takes the same request type as chat, but the user id also travels in the X-User-Id header,
     * and only on this call.
     */
    @POST("v1/ai/chat/review")
    suspend fun reviewChat(
        @Header("X-User-Id") userId: String,
        @Body request: AiChatRequest
    ): ApiResponse<AiChatReviewData>

    @POST("v1/ai/chat/random-task/start")
    suspend fun startRandomTaskChat(@Body request: AiRandomTaskStartRequest): ApiResponse<AiChatData>

    @POST("v1/ai/chat/random-task")
    suspend fun randomTaskChat(@Body request: AiRandomTaskChatRequest): ApiResponse<AiChatData>

    // ===== Image Writings =====
    @POST("v1/ai/image-writings/asr-tasks")
    suspend fun createImageWritingAsrTask(@Body request: AsrTaskCreateRequest): ApiResponse<AsrTaskCreateData>

    @POST("v1/ai/image-writings/asr-tasks/{task_id}")
    suspend fun getImageWritingAsrTaskResult(@Path("task_id") taskId: String): ApiResponse<AsrTaskResultData>

    @POST("v1/ai/image-writings/tts")
    @Headers("Accept: audio/mpeg")
    suspend fun imageWritingTts(@Body request: TtsRequest): ResponseBody
}
