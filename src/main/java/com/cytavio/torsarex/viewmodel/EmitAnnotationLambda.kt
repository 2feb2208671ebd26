/*
 * Emits the given annotation as a RevealWord event on _events.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AnnotationResponse

private suspend fun WordMemoryTestViewModel.emitAnnotation(annotation: AnnotationResponse) {
        _events.emit(RevealWord(annotation))
    }
