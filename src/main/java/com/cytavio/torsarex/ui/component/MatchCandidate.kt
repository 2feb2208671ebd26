package com.cytavio.torsarex.ui.component

import kotlin.ranges.IntRange

/**
 * Sort keys for one occurrence of a word: a higher boundaryScore is better, forwardScore 1 means
 * at or after the cursor, and distanceScore is the distance from the cursor. The three scores are
 * kept separate rather than summed into one value.
 */
data class MatchCandidate(
    val range: IntRange,
    val boundaryScore: Int,
    val forwardScore: Int,
    val distanceScore: Int
)
