/*
 * Fetches one page of scenes for a category and turns the API's paged envelope into a
 * PagedSceneResponse wrapped in Result. The service comes from the FolderRepository passed in, and
 * NetworkClient.checkApiResponse decides success or failure. Any exception on the way is logged
 * and turned into an Error.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.PagedSceneResponse
import com.cytavio.torsarex.network.dto.PagingResponse
import com.cytavio.torsarex.network.dto.SceneResponse

/**
 * 获取分类下的场景列表
 */
class CategoryScenesBlock(
    private val categoryId: Int,
    private val page: Int,
    private val pageSize: Int,
    private val folderRepository: FolderRepository
) {
    /**
     * Read through folderRepository on every access rather than captured at construction.
     */
    private val sceneApi: com.cytavio.torsarex.network.api.SceneApiService
        get() = folderRepository.sceneApi
    
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope): com.cytavio.torsarex.model.Result<PagedSceneResponse> {
        return try {
            com.elvishew.xlog.XLog.d("Getting scenes for category: $categoryId, page: $page, pageSize: $pageSize")
            val response = sceneApi.getScenesByCategory(
                    categoryId = categoryId,
                    page = page,
                    size = pageSize
                )
            
            com.elvishew.xlog.XLog.d("Get scenes by category response: ${response.code()}")
            val apiResult = com.cytavio.torsarex.network.NetworkClient.checkApiResponse(response)
            when (apiResult) {
                is com.cytavio.torsarex.model.Result.Success -> {
                    // A safe cast: if data is not a PagingResponse, the fallbacks below apply,
                    // giving total 0, the requested page and size, and no scenes.
                    val paging = apiResult.data as? PagingResponse<SceneResponse>
                    val list = paging?.data ?: emptyList()
                    // Server values win over the requested ones. For example, totalCount 42,
                    // currentPage 2 and pageSize 20 with 20 items gives total 42, page 2, pageSize
                    // 20 and 20 scenes.
                    val pagedResponse = PagedSceneResponse(
                        total = paging?.totalCount ?: 0,
                        page = paging?.currentPage ?: page,
                        pageSize = paging?.pageSize ?: pageSize,
                        scenes = list
                    )
                    com.elvishew.xlog.XLog.d("Get scenes successful: ${list.size} scenes")
                    com.cytavio.torsarex.model.Result.Success(pagedResponse)
                }
                else -> {
                    val errorMsg = (apiResult as? com.cytavio.torsarex.model.Result.Error)?.message ?: "未知错误"
                    com.elvishew.xlog.XLog.e("Get scenes failed: $errorMsg")
                    apiResult as com.cytavio.torsarex.model.Result.Error
                }
            }
        } catch (e: Exception) {
            com.elvishew.xlog.XLog.e("Get scenes failed", e)
            // Any thrown exception becomes code 500 with the exception message appended, so
            // callers get a Result instead of an exception.
            com.cytavio.torsarex.model.Result.Error(500, "获取场景列表失败: ${e.message}", e)
        }
    }
}
