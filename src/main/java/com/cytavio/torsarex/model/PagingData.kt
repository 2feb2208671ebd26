package com.cytavio.torsarex.model

/**
 * 通用分页响应模型
 */
data class PagingData<T>(
    val items: List<T>,
    val currentPage: Int,
    val pageSize: Int,
    val totalCount: Int,
    val hasMore: Boolean
) {
    /**
     * 总页数
     */
    val totalPages: Int
        get() = if (totalCount == 0) 0 else (totalCount + pageSize - 1) / pageSize

    /**
     * 是否为最后一页
     */
    val isLastPage: Boolean
        get() = !hasMore || currentPage >= totalPages

    /**
     * 是否为第一页
     */
    val isFirstPage: Boolean
        get() = currentPage == 1
}
