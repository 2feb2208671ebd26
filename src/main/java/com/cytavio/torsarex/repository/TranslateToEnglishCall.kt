/*
 * Holds one fixed translation request and its check flag. Each invoke sends that request through
 * ImageWritingApiService.translateToEnglish and returns the raw Retrofit Response. It does not
 * check status, body or errors, so callers must handle those, and exceptions are not caught.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.api.ImageWritingApiService
import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.ImageWritingTranslationRequest
import com.cytavio.torsarex.network.dto.ImageWritingTranslationResponse
import retrofit2.Response

/**
 * 调用图文写作接口，将请求内容翻译为英文。
 */
class TranslateToEnglishCall(
    private val apiService: ImageWritingApiService,
    private val request: ImageWritingTranslationRequest,
    private val isCheckTranslation: Boolean
) {
    suspend operator fun invoke(): Response<ApiResponse<ImageWritingTranslationResponse>> {
        return apiService.translateToEnglish(
            request,
            isCheckTranslation
        )
    }
}
