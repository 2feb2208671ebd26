/*
 * Gson model of one word entry, where word, pos and translation are all nullable.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiExpandWord(
    @SerializedName("word") val word: String?,
    @SerializedName("pos") val pos: String?,
    @SerializedName("translation") val translation: String?
)
