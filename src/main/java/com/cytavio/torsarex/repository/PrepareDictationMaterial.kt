/*
 * Asks the server to prepare dictation material for the writing id fixed at construction, calling
 * the repository's API service directly.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.ImageWritingDictationMaterial
import retrofit2.Response

/**
 * 准备听写素材用例
 */
class PrepareDictationMaterial(
    private val imageWritingRepository: ImageWritingRepository,
    private val writingId: String,
) {
    /**
     * 执行准备听写素材操作
     * @return 听写素材
     */
    suspend operator fun invoke(): Response<ApiResponse<ImageWritingDictationMaterial>> {
        // The raw Retrofit Response is returned unchecked, so callers must inspect the HTTP status
        // and a possibly absent body themselves.
        return imageWritingRepository.apiService.prepareDictationMaterial(writingId)
    }
}
