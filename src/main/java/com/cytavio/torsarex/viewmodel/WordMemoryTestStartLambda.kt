/*
 * Emits the START_TIMER event on the view model's event stream.
 */
package com.cytavio.torsarex.viewmodel

/**
 * 发送事件
 */
internal suspend fun startWordMemoryTest(viewModel: WordMemoryTestViewModel) {
    viewModel._events.emit(PlainState.START_TIMER)
}
