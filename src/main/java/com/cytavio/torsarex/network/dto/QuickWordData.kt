/*
 * Word and translation, with UK and US phonetics that may be null.
 */
package com.cytavio.torsarex.network.dto

data class QuickWordData(
    val word: String,
    val ukphone: String?,
    val usphone: String?,
    val translation: String
)
