/*
 * Drives the fragment's page area from page-load results. Before the first content load, the
 * fragment's initial loading view is used; afterwards the progress bar replaces the game container
 * while loading. Success hands non-null data to setupGamePage, and an error shows its message in
 * the error text and clears the page-transition flag.
 */
package com.cytavio.torsarex.ui.fragment

import android.view.View
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.GamePageResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * 页面数据结果收集器
 * 处理 Loading / Success / Error 三种状态
 */
internal class PageResultCollector(
    private val fragment: GameFragment
) : FlowCollector<Result<GamePageResponse?>> {
    override suspend fun emit(value: Result<GamePageResponse?>) {
        when (value) {
            is Result.Loading -> {
                // Once content has loaded, a reload hides the old game container behind the
                // progress bar.
                if (fragment.hasInitialPageContentLoaded) {
                    fragment.binding.progressBar.visibility = View.VISIBLE
                    fragment.binding.flGameContainer.visibility = View.GONE
                } else {
                    fragment.showInitialPageLoading()
                }
                fragment.binding.tvError.visibility = View.GONE
            }
            is Result.Success -> {
                fragment.binding.progressBar.visibility = View.GONE
                // Before the first content load, the container is not made visible here.
                if (fragment.hasInitialPageContentLoaded) {
                    fragment.binding.flGameContainer.visibility = View.VISIBLE
                }
                value.data?.let { data ->
                    fragment.setupGamePage(data)
                }
            }
            is Result.Error -> {
                fragment.binding.progressBar.visibility = View.GONE
                fragment.binding.gameLoadingOverlay.visibility = View.GONE
                fragment.binding.tvError.apply {
                    visibility = View.VISIBLE
                    text = value.message
                }

                // A failed load ends the transition that MoveToSelectAreaListener marked as
                // running.
                fragment.isPageTransitionRunning = false
                XLog.e("GameFragment error: ${value.message}")
            }
        }
    }
}
