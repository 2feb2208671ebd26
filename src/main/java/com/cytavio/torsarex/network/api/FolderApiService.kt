/*
 * Declares the favourites endpoints. Folders are created, listed, updated and deleted, the scenes
 * inside a folder are listed, and scenes are favourited, unfavourited or moved between folders.
 * Each method returns Response, so the caller checks the status and the ApiResponse envelope
 * itself instead of catching an exception.
 */
package com.cytavio.torsarex.network.api

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.CreateFolderRequest
import com.cytavio.torsarex.network.dto.CreateFolderResponse
import com.cytavio.torsarex.network.dto.DeleteFavoriteSceneRequest
import com.cytavio.torsarex.network.dto.FavoriteSceneRequest
import com.cytavio.torsarex.network.dto.FolderResponse
import com.cytavio.torsarex.network.dto.FolderScenesResponse
import com.cytavio.torsarex.network.dto.MoveSceneRequest
import com.cytavio.torsarex.network.dto.UpdateFolderRequest
import com.cytavio.torsarex.network.dto.UpdateFolderResponse

import kotlin.Unit

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * 收藏夹 API
 */
interface FolderApiService {

    @POST("v1/favorites/folders")
    suspend fun createFolder(@Body request: CreateFolderRequest): Response<ApiResponse<CreateFolderResponse>>

    @GET("v1/favorites/folders")
    suspend fun getFolders(): Response<ApiResponse<List<FolderResponse>>>

    /**
     * The Long folder id is written into the {folderId} path segment. Update and delete take the
     * id in the same form.
     */
    @GET("v1/favorites/folders/{folderId}/scenes")
    suspend fun getFolderScenes(@Path("folderId") folderId: Long): Response<ApiResponse<FolderScenesResponse>>

    @PUT("v1/favorites/folders/{folderId}")
    suspend fun updateFolder(
        @Path("folderId") folderId: Long,
        @Body request: UpdateFolderRequest
    ): Response<ApiResponse<UpdateFolderResponse>>

    @DELETE("v1/favorites/folders/{folderId}")
    suspend fun deleteFolder(@Path("folderId") folderId: Long): Response<ApiResponse<Unit>>

    /**
     * ApiResponse<Unit> carries no data, so success is read from the status and the envelope
     * alone.
     */
    @POST("v1/favorites")
    suspend fun favoriteScene(@Body request: FavoriteSceneRequest): Response<ApiResponse<Unit>>

    @retrofit2.http.HTTP(method = "DELETE", path = "v1/favorites", hasBody = true)
    suspend fun deleteFavoriteScene(@Body request: DeleteFavoriteSceneRequest): Response<ApiResponse<Unit>>

    @PUT("v1/favorites/move")
    suspend fun moveSceneToFolder(@Body request: MoveSceneRequest): Response<ApiResponse<Unit>>
}
