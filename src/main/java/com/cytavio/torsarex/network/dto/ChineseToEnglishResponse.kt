package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * 中译英翻译结果
 */
data class ChineseToEnglishResponse(

    @b("word")
    val word: String,

    @b("phonetic")
    val phonetic: String?,

    @b("translation")
    val translation: String,

    @b("definition")
    val definition: String?,

    @b("pos")
    val pos: String?
)
