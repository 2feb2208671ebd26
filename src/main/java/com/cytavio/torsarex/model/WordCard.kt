/*
 * One card showing a word and definition, whose flipped and matched flags both start false.
 */
package com.cytavio.torsarex.model

data class WordCard(
    val id: String,
    val word: String,
    val definition: String,
    val isFlipped: Boolean = false,
    val isMatched: Boolean = false,
    val type: CardType
)
