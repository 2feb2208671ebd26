package com.cytavio.torsarex.model

/**
 * 通用分页请求参数
 */
data class PagingRequest(
    val page: Int = 0,
    val pageSize: Int = 10
) {
    /**
     * 下一页参数
     */
    fun nextPage(): PagingRequest = copy(page = page + 1)
    
    /**
     * 重置到第一页
     */
    fun reset(): PagingRequest = copy(page = 0)
}
