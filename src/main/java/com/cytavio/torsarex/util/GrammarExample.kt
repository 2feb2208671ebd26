/*
 * Holds one English example with an optional translation and note.
 */
package com.cytavio.torsarex.util

data class GrammarExample(
 val english: String,
 val translation: String?,
 val note: String?
)
