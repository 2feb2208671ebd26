/*
 * Asks the server for an image upload address by passing the stored request to the API service;
 * the raw Retrofit response comes back unchanged, and any exception reaches the caller.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.ImageWritingImageUpload
import com.cytavio.torsarex.network.dto.ImageWritingImageUploadRequest
import retrofit2.Response

/** 获取图片上传地址 */
class RequestImageUploadUrlLambda(
    private val imageWriting: ImageWritingRepository,
    private val request: ImageWritingImageUploadRequest
) {
    suspend operator fun invoke(): Response<ApiResponse<ImageWritingImageUpload>> {
        return imageWriting.apiService.getImageUploadUrl(request)
    }
}
