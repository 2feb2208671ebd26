/*
 * Emits the view model's cached summary as a summary event.
 */
package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * 总结事件发射 Lambda
 */
class SummaryEmitter(private val viewModel: TextChatViewModel) {
    /**
     * summaryCacheData must be set first, since a null value makes !! throw NullPointerException.
     */
    suspend operator fun invoke(scope: CoroutineScope) = viewModel._summaryEvent.emit(viewModel.summaryCacheData!!)
}
