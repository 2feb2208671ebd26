/*
 * Translation request payload; languages default to English-to-Chinese ISO codes.
 */
package com.cytavio.torsarex.network.dto

data class WordTranslationRequest(
    val text: String,
    val from: String = "en",
    val to: String = "zh"
)
