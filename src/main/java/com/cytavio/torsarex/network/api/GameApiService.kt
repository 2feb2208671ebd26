/*
 * Declares the game endpoints: chapter lists and paging, page lookup and progress, level start and
 * finish, review queues, chapter unlocking and the random-task lifecycle. Each method returns
 * Response, so HTTP failures come back as values. Every method except pagedChapters wraps its
 * payload in ApiResponse. A random task is triggered by a POST with a body; accept, reject, fail
 * and result then each take a record id in the path.
 */
package com.cytavio.torsarex.network.api

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.GameChapter
import com.cytavio.torsarex.network.dto.GameChapterPage
import com.cytavio.torsarex.network.dto.GameImageRequest
import com.cytavio.torsarex.network.dto.GameImageResponse
import com.cytavio.torsarex.network.dto.GameLevelFinishRequest
import com.cytavio.torsarex.network.dto.GameLevelFinishResponse
import com.cytavio.torsarex.network.dto.GamePageResponse
import com.cytavio.torsarex.network.dto.RandomTaskActionResponse
import com.cytavio.torsarex.network.dto.RandomTaskResultResponse
import com.cytavio.torsarex.network.dto.RandomTaskTriggerRequest
import com.cytavio.torsarex.network.dto.RandomTaskTriggerResponse
import com.cytavio.torsarex.network.dto.ReviewHistoryResponse
import com.cytavio.torsarex.network.dto.ReviewLevelResponse
import com.cytavio.torsarex.network.dto.ReviewSummaryResponse
import com.cytavio.torsarex.network.dto.SceneCommonExpressionDTO
import com.cytavio.torsarex.network.dto.StartLevelRequest
import com.cytavio.torsarex.network.dto.StartLevelResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 游戏 API
 */
interface GameApiService {

    @GET("v1/game/chapters")
    suspend fun getGameChapters(): Response<ApiResponse<List<GameChapter>>>

    /**
     * Both values go into the query string. For example, chapterId 3 and sequence 2 give
     * v1/game/pages?chapterId=3&sequence=2. The chapter id is an Int here but a Long in the
     * path-based chapter calls.
     */
    @GET("v1/game/pages")
    suspend fun getGamePage(
        @retrofit2.http.Query("chapterId") chapterId: Int,
        @retrofit2.http.Query("sequence") sequence: Int
    ): Response<ApiResponse<GamePageResponse>>

    @GET("v1/game/pages/{pageId}/common-expressions")
    suspend fun getCommonExpressions(@Path("pageId") pageId: Long): Response<ApiResponse<List<SceneCommonExpressionDTO>>>

    /**
     * Returns the same GamePageResponse shape as getGamePage and getLastVisitedPage, but the page
     * is chosen by chapter id alone rather than by sequence.
     */
    @GET("v1/game/chapters/{chapterId}/progress-page")
    suspend fun getChapterProgressPage(@Path("chapterId") chapterId: Long): Response<ApiResponse<GamePageResponse>>

    @GET("v1/game/pages/last-visited")
    suspend fun getLastVisitedPage(): Response<ApiResponse<GamePageResponse>>

    @POST("v1/game/image")
    suspend fun getGameImage(@Body request: GameImageRequest): Response<ApiResponse<GameImageResponse>>

    @POST("v1/game/level/start")
    suspend fun startLevel(@Body request: StartLevelRequest): Response<ApiResponse<StartLevelResponse>>

    @POST("v1/game/level/finish")
    suspend fun finishLevel(@Body request: GameLevelFinishRequest): Response<ApiResponse<GameLevelFinishResponse>>

    @GET("v1/game/level/reviews")
    suspend fun getPendingReviews(): Response<ApiResponse<List<ReviewLevelResponse>>>

    @GET("v1/game/level/reviews/summary")
    suspend fun getReviewSummary(): Response<ApiResponse<ReviewSummaryResponse>>

    /**
     * The level id goes in the path and limit in the query string. For example, level 12 with
     * limit 5 gives v1/game/level/reviews/12/history?limit=5.
     */
    @GET("v1/game/level/reviews/{levelId}/history")
    suspend fun getReviewHistory(
        @Path("levelId") levelId: Long,
        @Query("limit") limit: Int
    ): Response<ApiResponse<List<ReviewHistoryResponse>>>

    /**
     * Unlocking is a POST with no body. The Boolean in the envelope is whatever the server
     * reports.
     */
    @POST("v1/game/chapters/{chapterId}/unlock")
    suspend fun unlockChapter(@Path("chapterId") chapterId: Long): Response<ApiResponse<Boolean>>

    @POST("v1/random-tasks/trigger")
    suspend fun triggerRandomTask(@Body request: RandomTaskTriggerRequest): Response<ApiResponse<RandomTaskTriggerResponse>>

    /**
     * Accept, reject and fail share one response type and differ only in the final path segment
     * after the record id.
     */
    @POST("v1/random-tasks/{recordId}/accept")
    suspend fun acceptRandomTask(@Path("recordId") recordId: Long): Response<ApiResponse<RandomTaskActionResponse>>

    @POST("v1/random-tasks/{recordId}/reject")
    suspend fun rejectRandomTask(@Path("recordId") recordId: Long): Response<ApiResponse<RandomTaskActionResponse>>

    @POST("v1/random-tasks/{recordId}/fail")
    suspend fun failRandomTask(@Path("recordId") recordId: Long): Response<ApiResponse<RandomTaskActionResponse>>

    /**
     * The only random-task read; it is a GET on the same record id used by the action calls above.
     */
    @GET("v1/random-tasks/{recordId}/result")
    suspend fun getRandomTaskResult(@Path("recordId") recordId: Long): Response<ApiResponse<RandomTaskResultResponse>>

    /**
     * 分页获取章节（RiveRepository.progressFlow）；响应体直接是一页 records，没有 ApiResponse 包装。
     */
    @GET("v1/game/chapters/page")
    suspend fun pagedChapters(
        @Query("size") size: Int,
        @Query("page") page: Int,
        @Query("viewId") viewId: Int
    ): Response<GameChapterPage>
}
