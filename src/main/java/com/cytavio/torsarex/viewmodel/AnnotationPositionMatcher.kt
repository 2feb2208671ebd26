package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AnnotationResponse

class AnnotationPositionMatcher(private val annotation: AnnotationResponse) :
    (AnnotationResponse) -> Boolean {
    override fun invoke(it: AnnotationResponse): Boolean {
        // Matches on exact position alone, and every other annotation field is ignored.
        return it.positionX == annotation.positionX && it.positionY == annotation.positionY
    }
}
