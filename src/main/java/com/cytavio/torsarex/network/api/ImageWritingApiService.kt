/*
 * Declares the image-writing endpoints in two groups. The library calls under v1/lib check whether
 * an entry may be created, fetch an image upload URL, create, update, read, delete and list
 * entries, prepare dictation material and record a finished practice. The AI calls under v1/ai
 * return guides, checks, translations, samples and inspirations. Entries are identified by a
 * String writing id in the path. Every method returns Response, so the caller reads the status and
 * the ApiResponse envelope instead of handling thrown HTTP errors.
 */
package com.cytavio.torsarex.network.api

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.CompleteImageWritingPracticeRequest
import com.cytavio.torsarex.network.dto.CreateImageWritingRequest
import com.cytavio.torsarex.network.dto.ImageWritingCheck
import com.cytavio.torsarex.network.dto.ImageWritingCheckRequest
import com.cytavio.torsarex.network.dto.ImageWritingDetail
import com.cytavio.torsarex.network.dto.ImageWritingDictationMaterial
import com.cytavio.torsarex.network.dto.ImageWritingGuideRequest
import com.cytavio.torsarex.network.dto.ImageWritingGuideResponse
import com.cytavio.torsarex.network.dto.ImageWritingImageUpload
import com.cytavio.torsarex.network.dto.ImageWritingImageUploadRequest
import com.cytavio.torsarex.network.dto.ImageWritingInspirationRequest
import com.cytavio.torsarex.network.dto.ImageWritingInspirationResponse
import com.cytavio.torsarex.network.dto.ImageWritingListItem
import com.cytavio.torsarex.network.dto.ImageWritingPracticeResult
import com.cytavio.torsarex.network.dto.ImageWritingSampleRequest
import com.cytavio.torsarex.network.dto.ImageWritingSampleResponse
import com.cytavio.torsarex.network.dto.ImageWritingTranslationRequest
import com.cytavio.torsarex.network.dto.ImageWritingTranslationResponse
import com.cytavio.torsarex.network.dto.PagingResponse
import com.cytavio.torsarex.network.dto.UpdateImageWritingRequest

import kotlin.Unit

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ImageWritingApiService {

    /**
     * Carries no data. Whether creation is allowed is read from the status and the envelope alone.
     */
    @GET("v1/lib/image-writings/create-availability")
    suspend fun checkCreateAvailability(): Response<ApiResponse<Unit>>

    /**
     * The upload URL comes from the shared storage path rather than from under
     * v1/lib/image-writings.
     */
    @POST("v1/lib/storage/presigned-url")
    suspend fun getImageUploadUrl(
        @Body request: ImageWritingImageUploadRequest
    ): Response<ApiResponse<ImageWritingImageUpload>>

    @POST("v1/lib/image-writings")
    suspend fun create(@Body request: CreateImageWritingRequest): Response<ApiResponse<ImageWritingDetail>>

    @PUT("v1/lib/image-writings/{writingId}")
    suspend fun update(
        @Path("writingId") writingId: String,
        @Body request: UpdateImageWritingRequest
    ): Response<ApiResponse<ImageWritingDetail>>

    @GET("v1/lib/image-writings/{writingId}")
    suspend fun getDetail(@Path("writingId") writingId: String): Response<ApiResponse<ImageWritingDetail>>

    @DELETE("v1/lib/image-writings/{writingId}")
    suspend fun delete(@Path("writingId") writingId: String): Response<ApiResponse<Unit>>

    /**
     * Query names here are snake_case. For example, folder a, page 2 and size 20 give
     * v1/lib/image-writings?folder_id=a&page=2&page_size=20. The payload is a PagingResponse of
     * list items.
     */
    @GET("v1/lib/image-writings")
    suspend fun getList(
        @Query("folder_id") folderId: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Response<ApiResponse<PagingResponse<ImageWritingListItem>>>

    /**
     * Reads the dictation material with GET. prepareDictationMaterial below asks for it with POST
     * and returns the same type.
     */
    @GET("v1/lib/image-writings/{writingId}/dictation-materials")
    suspend fun getDictationMaterial(
        @Path("writingId") writingId: String
    ): Response<ApiResponse<ImageWritingDictationMaterial>>

    @POST("v1/lib/image-writings/{writingId}/dictation-materials/prepare")
    suspend fun prepareDictationMaterial(
        @Path("writingId") writingId: String
    ): Response<ApiResponse<ImageWritingDictationMaterial>>

    /**
     * Completion is a POST to a sub-resource of the entry. It uses the same writing id as
     * getDetail, update and delete.
     */
    @POST("v1/lib/image-writings/{writingId}/practice/complete")
    suspend fun completePractice(
        @Path("writingId") writingId: String,
        @Body request: CompleteImageWritingPracticeRequest
    ): Response<ApiResponse<ImageWritingPracticeResult>>

    @POST("v1/ai/image-writings/guides")
    suspend fun getGuides(@Body request: ImageWritingGuideRequest): Response<ApiResponse<ImageWritingGuideResponse>>

    @POST("v1/ai/image-writings/checks")
    suspend fun check(@Body request: ImageWritingCheckRequest): Response<ApiResponse<ImageWritingCheck>>

    /**
     * The parameter is a non-null Boolean, so the header is sent on every call with the text value
     * true or false.
     */
    @POST("v1/ai/image-writings/translations")
    suspend fun translateToEnglish(
        @Body request: ImageWritingTranslationRequest,
        @Header("X-Image-Writing-Check") isCheckTranslation: Boolean
    ): Response<ApiResponse<ImageWritingTranslationResponse>>

    @POST("v1/ai/image-writings/samples")
    suspend fun generateSample(@Body request: ImageWritingSampleRequest): Response<ApiResponse<ImageWritingSampleResponse>>

    @POST("v1/ai/image-writings/inspirations")
    suspend fun getInspirations(@Body request: ImageWritingInspirationRequest): Response<ApiResponse<ImageWritingInspirationResponse>>
}
