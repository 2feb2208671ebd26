/*
 * Wraps an upstream flow so each collection goes through ObserveEventsCollectorB, so only Unit
 * values arrive downstream.
 */
package com.cytavio.torsarex.ui.fragment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 监听事件流B
 *
 * 只向下游转发 Unit 类型的事件
 */
internal class ObserveEventsFlowB(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ObserveEventsCollectorB(collector))
    }
}
