/*
 * Maps a grammar part to its text, typed as a CharSequence for display.
 */
package com.cytavio.torsarex.ui.component

object GrammarTextMapper : (GrammarPart) -> CharSequence {
    override fun invoke(it: GrammarPart): CharSequence = it.text
}
