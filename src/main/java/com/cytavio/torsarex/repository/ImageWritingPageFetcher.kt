/*
 * Requests one page of a folder's image-writing list through the repository's API service, with
 * the page size fixed at 20, and returns the raw Retrofit response unchecked.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.ImageWritingListItem
import com.cytavio.torsarex.network.dto.PagingResponse
import retrofit2.Response

class ImageWritingPageFetcher(
    private val repository: ImageWritingRepository,
    private val folderId: String,
    private val page: Int
) {
    suspend fun fetch(): Response<ApiResponse<PagingResponse<ImageWritingListItem>>> {
        return repository.apiService.getList(folderId, page, 20)
    }
}
