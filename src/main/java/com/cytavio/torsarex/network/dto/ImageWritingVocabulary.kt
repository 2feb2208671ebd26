/*
 * One vocabulary entry pairing a word with its Chinese meaning; both are required.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingVocabulary(
    @SerializedName("word") val word: String,
    @SerializedName("meaning_zh") val meaningZh: String
)
