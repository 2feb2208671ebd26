/*
 * One part-of-speech definition; example is nullable, so callers must handle null.
 */
package com.cytavio.torsarex.network.dto

data class Definition(
    val partOfSpeech: String,
    val definition: String,
    val example: String?
)
