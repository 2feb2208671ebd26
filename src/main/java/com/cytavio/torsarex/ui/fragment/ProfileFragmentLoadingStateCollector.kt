/*
 * Maps the profile's overall load state onto the full-screen loading indicator and the
 * pull-to-refresh spinner, so only one of them shows progress at a time.
 */
package com.cytavio.torsarex.ui.fragment

import com.cytavio.torsarex.model.Result

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileFragmentLoadingStateCollector(private val fragment: ProfileFragment) : FlowCollector<Result<Unit>> {
    override suspend fun emit(value: Result<Unit>) {
        when (value) {
            is Result.Loading -> {
                // 只有在不是下拉刷新的情况下才显示全局loading
                if (!fragment.binding.swipeRefreshLayout.isRefreshing) {
                    fragment.showLoading()
                }
            }
            is Result.Success -> {
                // Success and error both clear the global indicator and stop the refresh spinner,
                // whichever one was started.
                fragment.hideLoading()
                fragment.binding.swipeRefreshLayout.isRefreshing = false
            }
            is Result.Error -> {
                fragment.hideLoading()
                fragment.binding.swipeRefreshLayout.isRefreshing = false
                // Errors also pass the result's message to showError, after both indicators are
                // cleared.
                fragment.showError(value.message)
            }
        }
    }
}
