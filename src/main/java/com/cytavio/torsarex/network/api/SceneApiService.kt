package com.cytavio.torsarex.network.api

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.CategoryResponse
import com.cytavio.torsarex.network.dto.CreateSceneRequest
import com.cytavio.torsarex.network.dto.FavoriteRequest
import com.cytavio.torsarex.network.dto.LibraryHomeResponse
import com.cytavio.torsarex.network.dto.PagingResponse
import com.cytavio.torsarex.network.dto.PresignedUrlRequest
import com.cytavio.torsarex.network.dto.PresignedUrlResponse
import com.cytavio.torsarex.network.dto.RecognitionResultResponse
import com.cytavio.torsarex.network.dto.RecognitionTaskRequest
import com.cytavio.torsarex.network.dto.RecognitionTaskResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.cytavio.torsarex.network.dto.SceneInfoRequest
import com.cytavio.torsarex.network.dto.SceneInfoResponse
import com.cytavio.torsarex.network.dto.ScenePracticeCompleteRequest
import com.cytavio.torsarex.network.dto.ScenePracticeCompleteResponse
import com.cytavio.torsarex.network.dto.SceneResponse
import com.cytavio.torsarex.network.dto.UpdateSceneRequest
import com.cytavio.torsarex.network.dto.UpdateSceneResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 场景相关API服务接口
 */
interface SceneApiService {
    
    // ===== 场景创作相关API =====
    
    /**
     * 提交场景信息
     */
    @POST("v1/scenes/client/info")
    suspend fun submitSceneInfo(@Body request: SceneInfoRequest): Response<SceneInfoResponse>
    
    /**
     * 获取文件上传预签名URL
     */
    @POST("v1/storage/presigned-url")
    suspend fun getPresignedUrl(@Body request: PresignedUrlRequest): Response<PresignedUrlResponse>
    
    /**
     * 根据分类查询场景
     */
    @GET("v1/scenes/category/{categoryId}")
    suspend fun getScenesByCategory(
        @Path("categoryId") categoryId: Int,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Response<ApiResponse<PagingResponse<SceneResponse>>>
    
    /**
     * 搜索场景
     */
    @GET("v1/scenes/search")
    suspend fun searchScenes(
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Response<PagingResponse<SceneResponse>>
    
    /**
     * 获取推荐场景
     */
    @GET("v1/scenes/recommend")
    suspend fun getRecommendScenes(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Response<PagingResponse<SceneResponse>>
    
    /**
     * 获取场景详情
     */
    @GET("v1/scenes/{id}")
    suspend fun getSceneDetail(@Path("id") sceneId: Long): Response<ApiResponse<SceneDetailResponse>>
    
    /**
     * 创建场景
     */
    @POST("v1/scenes")
    suspend fun createScene(@Body request: CreateSceneRequest): Response<SceneResponse>
    
    /**
     * 更新场景
     */
    @PUT("v1/scenes/{id}")
    suspend fun updateScene(@Path("id") sceneId: Long, @Body request: CreateSceneRequest): Response<SceneResponse>
    
    /**
     * 删除场景
     */
    @DELETE("v1/scenes/{id}")
    suspend fun deleteScene(@Path("id") sceneId: Long): Response<Unit>
    
    // ===== 收藏相关API =====
    
    /**
     * 收藏场景
     */
    @POST("v1/favorites")
    suspend fun favoriteScene(@Body request: com.cytavio.torsarex.network.dto.FavoriteRequest): Response<Unit>
    
    /**
     * 取消收藏场景
     */
    @DELETE("v1/scenes/{id}/favorite")
    suspend fun unfavoriteScene(@Path("id") sceneId: Long): Response<Unit>
    
    /**
     * 获取收藏的场景列表
     */
    @GET("v1/scenes/favorites")
    suspend fun getFavoriteScenes(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Response<PagingResponse<SceneResponse>>
    
    /**
     * 获取场景分类列表
     */
    @GET("v1/scenes/categories")
    suspend fun getCategories(): Response<ApiResponse<List<CategoryResponse>>>

    // ===== 记忆宫殿首页 =====

    /**
     * 获取记忆宫殿首页数据
     * GET /v1/library/home
     */
    @GET("v1/library/home")
    suspend fun getLibraryHome(): Response<ApiResponse<LibraryHomeResponse>>

    // ===== 场景更新相关API =====

    /**
     * 更新场景信息（元数据）
     * POST /v1/scenes/update
     */
    @POST("v1/scenes/update")
    suspend fun updateSceneInfo(@Body request: UpdateSceneRequest): Response<ApiResponse<UpdateSceneResponse>>

    // ===== 提交前知识点识别相关API =====

    /**
     * 提交前知识点识别
     * POST /scene/recognize
     */
    @POST("/scene/recognize")
    suspend fun startRecognition(@Body request: RecognitionTaskRequest): Response<ApiResponse<RecognitionTaskResponse>>

    /**
     * 获取识别结果
     * GET /scene/result/{taskId}
     */
    @GET("/scene/result/{taskId}")
    suspend fun getRecognitionResult(@Path("taskId") taskId: String): Response<ApiResponse<RecognitionResultResponse>>

    // ===== 完成练习 =====

    /**
     * 完成场景练习
     * POST v1/library/practice/complete
     */
    @POST("v1/library/practice/complete")
    suspend fun completeScenePractice(@Body request: ScenePracticeCompleteRequest): Response<ApiResponse<ScenePracticeCompleteResponse>>
}
