/*
 * A session state that carries the annotation for a revealed word.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AnnotationResponse

data class RevealWord(val annotation: AnnotationResponse) : SessionState()
