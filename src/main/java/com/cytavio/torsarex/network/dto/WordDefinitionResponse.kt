package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Only word is required; every other field defaults to null. detail is typed Any?, so callers must
 * check its runtime type before use.
 */
data class WordDefinitionResponse(
    val word: String,
    val phonetic: String? = null,
    val definitions: List<Definition>? = null,
    val pronunciation: String? = null,
    @field:b("id") val id: Long? = null,
    @field:b("sw") val sw: String? = null,
    @field:b("definition") val definition: String? = null,
    @field:b("translation") val translation: String? = null,
    @field:b("pos") val pos: String? = null,
    @field:b("collins") val collins: Int? = null,
    @field:b("oxford") val oxford: Int? = null,
    @field:b("tag") val tag: String? = null,
    @field:b("bnc") val bnc: Int? = null,
    @field:b("frq") val frq: Int? = null,
    @field:b("exchange") val exchange: WordExchange? = null,
    @field:b("detail") val detail: Any? = null,
    @field:b("audio") val audio: String? = null
)
