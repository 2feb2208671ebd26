package com.cytavio.torsarex.ui.component

import kotlin.ranges.IntRange

/**
 * The three scores are kept separate rather than summed into one value.
 */
data class MatchCandidate(
    val range: IntRange,
    val boundaryScore: Int,
    val forwardScore: Int,
    val distanceScore: Int
)
