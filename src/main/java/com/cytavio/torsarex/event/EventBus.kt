/*
 * Acts as an app-wide publish/subscribe hub built on hot shared flows. It has one default channel,
 * fed by post() and read through events, plus named channels kept in a map. Senders try tryEmit
 * first, then fall back to emit on a background scope. Subscribers receive only events emitted
 * after they subscribe, unless a named channel was created with replay.
 */
package com.cytavio.torsarex.event

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object EventBus {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Each slow collector can lag by up to 128 events; a 129th drops the oldest instead of
     * suspending the sender.
     */
    private val eventFlow = MutableSharedFlow<Any>(
        replay = 0,
        extraBufferCapacity = 128,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /** The default channel that post() sends to, read-only. */
    val events: SharedFlow<Any> get() = eventFlow

    /**
     * A named channel's replay is fixed by whichever call creates it first: getSharedFlow uses 1,
     * postNamed uses 0, and later calls reuse the stored entry.
     */
    private val flows = ConcurrentHashMap<String, MutableSharedFlow<Any>>()

    @JvmStatic
    fun getSharedFlow(name: String): SharedFlow<Any> {
        val flow = flows.getOrPut(name) {
            MutableSharedFlow(
                replay = 1,
                extraBufferCapacity = 128,
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            )
        }
        return flow.asSharedFlow()
    }

    private fun getOrCreateFlow(name: String): MutableSharedFlow<Any> {
        return flows.getOrPut(name) {
            MutableSharedFlow(
                replay = 0,
                extraBufferCapacity = 128,
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            )
        }
    }

    // 发送普通事件 -> 默认通道
    @JvmStatic
    fun post(event: Any) {
        // Prefer the non-suspending API first to avoid creating a coroutine where possible
        if (!eventFlow.tryEmit(event)) {
            // Fall back to a background launch that suspends until the event is emitted
            scope.launch { eventFlow.emit(event) }
        }
    }

    // 发送到指定名称的 SharedFlow
    fun postNamed(event: Any, name: String) {
        val flow = getOrCreateFlow(name)
        if (!flow.tryEmit(event)) {
            scope.launch { flow.emit(event) }
        }
    }
}
