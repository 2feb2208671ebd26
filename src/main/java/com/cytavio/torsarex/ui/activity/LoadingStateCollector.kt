/*
 * Each Result case the when covers triggers either showLoading or hideLoading on the activity.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.flow.FlowCollector

/**
 * 全局加载及错误状态收集器
 * 
 * 作用：
 * 1. Loading 时显示加载状态。
 * 2. Success 时隐藏加载状态。
 * 3. Error 时隐藏加载状态并显示错误信息。
 */
internal class LoadingStateCollector(
    private val activity: SceneDetailActivity
) : FlowCollector<Result<Unit>> {
    override suspend fun emit(result: Result<Unit>) {
        when (result) {
            is Result.Loading -> activity.showLoading()
            is Result.Success -> activity.hideLoading()
            is Result.Error -> {
                // Error hides the indicator before showError is called, so the message is not
                // shown while the loading state is still up.
                activity.hideLoading()
                activity.showError(result.message)
            }
        }
    }
}
