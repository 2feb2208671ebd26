/*
 * Runs a suspending collector over a given flow only while the owner's lifecycle is at least
 * minActiveState.
 */
package com.cytavio.torsarex.event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

inline fun <reified T : Any?> LifecycleOwner.collectChannel(
    minActiveState: Lifecycle.State = Lifecycle.State.RESUMED,
    flow: Flow<T>,
    noinline  collector: suspend (T) -> Unit
) {
    // 在 minActiveState 状态收集，页面不可见时自动挂起/取消收集
    lifecycleScope.launch {
        // Collection is cancelled below that state and restarts from the flow when it is reached
        // again.
        lifecycle.repeatOnLifecycle(minActiveState) {
            // 收集通道：每条事件都会触发副作用
            flow.collect { reason -> collector.invoke(reason) }
        }
    }
}
