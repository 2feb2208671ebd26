/*
 * Maps a regex match to its matched value with surrounding whitespace trimmed.
 */
package com.cytavio.torsarex.ui.component

object MatchValueTrimmer : (MatchResult) -> String {
    override fun invoke(it: MatchResult): String = it.value.trim()
}
