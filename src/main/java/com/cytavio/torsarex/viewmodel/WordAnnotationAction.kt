/*
 * Emits RevealWord for the annotation and then DISMISS_INPUT, in that order, on the view model's
 * event stream.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AnnotationResponse

class WordAnnotationAction(
    private val viewModel: WordMemoryTestViewModel,
    private val annotation: AnnotationResponse
) {
    suspend operator fun invoke() {
        viewModel._events.emit(RevealWord(annotation))
        viewModel._events.emit(PlainState.DISMISS_INPUT)
    }
}
