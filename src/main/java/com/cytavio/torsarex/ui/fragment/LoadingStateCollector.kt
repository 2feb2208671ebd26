/*
 * Drives the loading indicator and the swipe-refresh spinner from a Result stream. Success and
 * Error both stop both indicators, and Error also shows its message.
 */
package com.cytavio.torsarex.ui.fragment

import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理加载状态更新
 */
internal class LoadingStateCollector(private val fragment: LibraryFragment) : FlowCollector<com.cytavio.torsarex.model.Result<Unit>> {
    override suspend fun emit(value: com.cytavio.torsarex.model.Result<Unit>) {
        when (value) {
            is com.cytavio.torsarex.model.Result.Loading -> {
                // Skips the full-screen indicator while a pull-to-refresh is running, so only one
                // spinner shows.
                if (!fragment.binding.swipeRefreshLayout.isRefreshing) {
                    fragment.showLoading()
                }
            }
            is com.cytavio.torsarex.model.Result.Success -> {
                fragment.hideLoading()
                fragment.binding.swipeRefreshLayout.isRefreshing = false
            }
            is com.cytavio.torsarex.model.Result.Error -> {
                fragment.hideLoading()
                fragment.binding.swipeRefreshLayout.isRefreshing = false
                fragment.showError(value.message)
            }
        }
    }
}
