/*
 * Gson reads a generic page of items and accepts several JSON key spellings per field through
 * alternate names, with defaults of null, zero or false. isFirstPage and isLastPage work out the
 * page position from these fields alone.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class PagingResponse<T>(
    @SerializedName(value = "data", alternate = ["scenes"])
    val data: List<T>? = null,
    
    // 兼容多种分页字段格式
    @SerializedName(value = "current_page", alternate = ["page"])
    val currentPage: Int = 0,
    
    @SerializedName(value = "page_size", alternate = ["size", "pageSize"])
    val pageSize: Int = 0,
    
    @SerializedName(value = "total_count", alternate = ["total"])
    val totalCount: Int = 0,
    
    @SerializedName(value = "total_pages", alternate = ["totalPages"])
    val totalPages: Int = 0,
    
    @SerializedName(value = "has_more", alternate = ["hasMore"])
    val hasMore: Boolean = false
) {
    /**
     * Accepts both zero-based and one-based page numbering.
     */
    fun isFirstPage(): Boolean {
        return currentPage == 0 || currentPage == 1
    }
    
    fun isLastPage(): Boolean {
        // Without totalPages, page 2 with size 20 and total 60 gives (2+1)*20=60 >= 60, so it is
        // the last page.
        return if (totalPages > 0) {
            // Page 3 of 3 counts as last even when hasMore is true.
            !hasMore || currentPage >= totalPages
        } else {
            // 如果没有总页数，通过页码与每页数量推算是否已达总数
            (currentPage + 1) * pageSize >= totalCount
        }
    }
}
