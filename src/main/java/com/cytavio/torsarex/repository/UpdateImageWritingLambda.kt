/*
 * Sends new content for one image writing through imageWritingRepository.apiService.update and
 * returns the raw Retrofit response, leaving status and body checks to the caller.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.ImageWritingDetail
import com.cytavio.torsarex.network.dto.UpdateImageWritingRequest
import retrofit2.Response

class UpdateImageWritingLambda(private val imageWritingRepository: ImageWritingRepository,
                               private val writingId: String, private val content: String) {

    suspend operator fun invoke(): Response<ApiResponse<ImageWritingDetail>> {
        return imageWritingRepository.apiService.update(writingId, UpdateImageWritingRequest(content))
    }
}
