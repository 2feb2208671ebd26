/*
 * Translation result pairing input text, its translation and language codes.
 */
package com.cytavio.torsarex.network.dto

data class WordTranslationResponse(
    val originalText: String,
    val translatedText: String,
    val from: String,
    val to: String
)
