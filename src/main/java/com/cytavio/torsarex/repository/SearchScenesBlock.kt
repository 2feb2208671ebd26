/*
 * Searches scenes by keyword for one page and maps the HTTP outcome to a Result of PagingData.
 * Unlike CategoryScenesBlock, it reads the Retrofit Response itself. A 2xx with a body becomes
 * Success, other statuses become Error with a fixed message for common codes, and exceptions
 * become a 500 Error.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.SceneResponse

/**
 * 搜索场景
 */
class SearchScenesBlock(
    private val keyword: String,
    private val page: Int,
    private val sceneRepository: SceneRepository,
    private val pageSize: Int
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope): com.cytavio.torsarex.model.Result<com.cytavio.torsarex.model.PagingData<SceneResponse>> {
        return try {
            XLog.d("Searching scenes: keyword=$keyword, page=$page")
            val response = sceneRepository.sceneApiService.searchScenes(
                keyword = keyword,
                page = page,
                size = pageSize
            )
            
            // isSuccessful covers codes 200 to 299. A 2xx with no body, such as a 204, takes the
            // empty-response branch with code 500.
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    // A null data list becomes empty; the paging fields are copied from the body
                    // as given.
                    val pagingData = com.cytavio.torsarex.model.PagingData(
                        items = body.data ?: emptyList(),
                        currentPage = body.currentPage,
                        pageSize = body.pageSize,
                        totalCount = body.totalCount,
                        hasMore = body.hasMore
                    )
                    XLog.d("Search scenes successful: ${pagingData.items.size} items found")
                    com.cytavio.torsarex.model.Result.Success(pagingData)
                } else {
                    XLog.e("Search scenes failed: empty response")
                    com.cytavio.torsarex.model.Result.Error(500, "搜索失败：响应为空")
                }
            } else {
                val errorMsg = response.message()
                val code = response.code()
                XLog.e("Search scenes failed: $code - $errorMsg")
                // The HTTP code is kept in the Error. For example, 404 gives Error(404,
                // "未找到相关场景"), while 502 with reason "Bad Gateway" gives Error(502, "搜索失败: Bad
                // Gateway").
                when (code) {
                    401 -> com.cytavio.torsarex.model.Result.Error(401, "登录已过期，请重新登录")
                    403 -> com.cytavio.torsarex.model.Result.Error(403, "没有权限访问")
                    404 -> com.cytavio.torsarex.model.Result.Error(404, "未找到相关场景")
                    else -> com.cytavio.torsarex.model.Result.Error(code, "搜索失败: $errorMsg")
                }
            }
        } catch (e: Exception) {
            XLog.e("Failed to search scenes", e)
            com.cytavio.torsarex.model.Result.Error(500, "搜索失败: ${e.message}", e)
        }
    }
}
