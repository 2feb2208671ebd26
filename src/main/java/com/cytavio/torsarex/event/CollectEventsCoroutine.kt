/*
 * Delivers values of type T to a collector while the owner's lifecycle is at least minActiveState.
 * By default these are the EventBus default-channel events filtered to that type.
 */
package com.cytavio.torsarex.event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

inline fun <reified T> LifecycleOwner.collectEvents(
    minActiveState: Lifecycle.State = Lifecycle.State.RESUMED,
    flow: Flow<T> = EventBus.events.filterIsInstance<T>(),
    noinline collector: suspend (T) -> Unit
) {
    // 在 minActiveState 状态收集，页面不可见时自动挂起/取消收集
    lifecycleScope.launch {
        // Events posted while the lifecycle is below that state are missed, because the default
        // channel has no replay.
        lifecycle.repeatOnLifecycle(minActiveState) {
            // 收集通道：每条事件都会触发副作用
            flow.collect { m -> collector.invoke(m) }
        }
    }
}
