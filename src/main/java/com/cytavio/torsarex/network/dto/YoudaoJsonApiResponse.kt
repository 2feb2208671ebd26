/*
 * Gson mapping of a dictionary lookup JSON response; every property is nullable, so missing keys
 * deserialize to null instead of failing. Translation strings are nested as
 * ec.word[].trs[].tr[].l.i[], while phonetics appear in both the simple and ec sections.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

// 有道词典 JSON API 响应
data class YoudaoJsonApiResponse(
    @field:SerializedName("simple") val simple: SimpleSection?,
    @field:SerializedName("ec") val ec: EcSection?
) {
    /**
     * The returnPhrase property reads the hyphenated return-phrase JSON key.
     */
    data class SimpleSection(
        @field:SerializedName("word") val word: List<SimpleWord>?
    )

    data class SimpleWord(
        @field:SerializedName("return-phrase") val returnPhrase: String?,
        @field:SerializedName("ukphone") val ukphone: String?,  // 英式音标
        @field:SerializedName("usphone") val usphone: String?   // 美式音标
    )

    data class EcSection(
        @field:SerializedName("word") val word: List<EcWord>?
    )

    /**
     * Each trs entry wraps tr lists whose l objects hold the i string items.
     */
    data class EcWord(
        @field:SerializedName("ukphone") val ukphone: String?,  // 英式音标
        @field:SerializedName("usphone") val usphone: String?,  // 美式音标
        @field:SerializedName("trs") val trs: List<TranslationSection>?  // 翻译列表
    )

    data class TranslationSection(
        @field:SerializedName("tr") val tr: List<Translation>?
    )

    data class Translation(
        @field:SerializedName("l") val line: TranslationLine?
    )

    data class TranslationLine(
        @field:SerializedName("i") val items: List<String>?
    )
}
