package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 中译英翻译结果
 */
data class ChineseToEnglishResponse(

    @SerializedName("word")
    val word: String,

    @SerializedName("phonetic")
    val phonetic: String?,

    @SerializedName("translation")
    val translation: String,

    @SerializedName("definition")
    val definition: String?,

    @SerializedName("pos")
    val pos: String?
)
