/*
 * Passes a value on to the downstream collector only if it is Unit; others are discarded.
 */
package com.cytavio.torsarex.ui.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveEventsCollectorB<T>(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is Unit) {
            downstream.emit(value)
        }
    }
}
