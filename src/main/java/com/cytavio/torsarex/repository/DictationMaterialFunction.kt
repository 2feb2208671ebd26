package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.ImageWritingDictationMaterial
import retrofit2.Response

/**
 * Holds a writing ID and, when invoked, fetches its dictation material through
 * ImageWritingRepository's apiService. The Retrofit response is returned without any checks.
 */
class DictationMaterialFunction(
    private val imageWritingRepository: ImageWritingRepository,
    private val writingId: String
) {

    suspend operator fun invoke(): Response<ApiResponse<ImageWritingDictationMaterial>> =
        imageWritingRepository.apiService.getDictationMaterial(writingId)
}
