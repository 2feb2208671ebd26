/*
 * Holds one word with optional UK and US phonetics and its translation.
 */
package com.cytavio.torsarex.network.dto

data class QuickCnToEnItem(
    val word: String,
    val ukphone: String?,
    val usphone: String?,
    val translation: String
)
