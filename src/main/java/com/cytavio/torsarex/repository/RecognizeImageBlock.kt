/*
 * Builds a recognition request from the image URL and returns the AI service's ApiResponse as is.
 * Nothing here checks the response or catches errors, so failures reach the caller.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.AiImageRecognizeData
import com.cytavio.torsarex.network.dto.AiImageRecognizeRequest
import com.cytavio.torsarex.network.dto.ApiResponse

/**
 * 识别图片
 * @param imageUrl 图片 URL
 */
internal class RecognizeImageBlock(
    private val aiRepository: AiRepository,
    private val imageUrl: String
) {
    suspend operator fun invoke(): ApiResponse<AiImageRecognizeData> {
        val request = AiImageRecognizeRequest(imageUrl = imageUrl)
        return aiRepository.aiApiService.recognizeImage(request)
    }
}
