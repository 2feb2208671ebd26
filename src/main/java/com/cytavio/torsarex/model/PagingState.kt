/*
 * Represents list loading as five states, separating first-page loading and errors from load-more
 * ones.
 */
package com.cytavio.torsarex.model

/**
 * 分页加载状态
 */
sealed class PagingState {
    object Idle : PagingState()
    object Loading : PagingState()
    object LoadingMore : PagingState()
    data class Error(val message: String) : PagingState()
    data class LoadMoreError(val message: String) : PagingState()
}
