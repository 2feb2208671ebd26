package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

// 有道词典 JSON API 响应
data class YoudaoJsonApiResponse(
    @field:b("simple") val simple: SimpleSection?,
    @field:b("ec") val ec: EcSection?
) {
    /**
     * Phonetics can come from either simple or ec, and both may be null.
     */
    data class SimpleSection(
        @field:b("word") val word: List<SimpleWord>?
    )

    data class SimpleWord(
        @field:b("return-phrase") val returnPhrase: String?,
        @field:b("ukphone") val ukphone: String?,  // 英式音标
        @field:b("usphone") val usphone: String?   // 美式音标
    )

    data class EcSection(
        @field:b("word") val word: List<EcWord>?
    )

    /**
     * Every level from trs down to items is nullable, so readers must null-check each step. Any
     * list may also be empty.
     */
    data class EcWord(
        @field:b("ukphone") val ukphone: String?,  // 英式音标
        @field:b("usphone") val usphone: String?,  // 美式音标
        @field:b("trs") val trs: List<TranslationSection>?  // 翻译列表
    )

    data class TranslationSection(
        @field:b("tr") val tr: List<Translation>?
    )

    data class Translation(
        @field:b("l") val line: TranslationLine?
    )

    data class TranslationLine(
        @field:b("i") val items: List<String>?
    )
}
