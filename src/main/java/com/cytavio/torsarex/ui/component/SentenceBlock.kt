/*
 * Pairs a sentence's text with a mutable list of its grammar parts; each block built without parts
 * gets its own new empty list.
 */
package com.cytavio.torsarex.ui.component

data class SentenceBlock(
    val text: String,
    val parts: MutableList<GrammarPart> = mutableListOf()
)
