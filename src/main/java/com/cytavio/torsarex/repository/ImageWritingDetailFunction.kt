package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.ImageWritingDetail
import retrofit2.Response

/**
 * Holds a writing ID and, when invoked, fetches that writing's detail through
 * ImageWritingRepository's apiService. It returns the raw Retrofit response.
 */
class ImageWritingDetailFunction(
    private val imageWritingRepository: ImageWritingRepository,
    private val writingId: String
) {

    suspend operator fun invoke(): Response<ApiResponse<ImageWritingDetail>> =
        imageWritingRepository.apiService.getDetail(writingId)
}
