/*
 * Holds one word entry that Gson maps from JSON: the word, phonetic and pronunciation text, a
 * definition list, tagged text and integer fields, and a nested WordExchange.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * The first four properties have no annotation, so Gson matches them by name; detail is typed
 * Any?, so any JSON shape is kept as Gson's generic maps, lists, strings, Double numbers or
 * booleans.
 */
data class WordDefinitionResponse(
    val word: String,
    val phonetic: String? = null,
    val definitions: List<Definition>? = null,
    val pronunciation: String? = null,
    @field:SerializedName("id") val id: Long? = null,
    @field:SerializedName("sw") val sw: String? = null,
    @field:SerializedName("definition") val definition: String? = null,
    @field:SerializedName("translation") val translation: String? = null,
    @field:SerializedName("pos") val pos: String? = null,
    @field:SerializedName("collins") val collins: Int? = null,
    @field:SerializedName("oxford") val oxford: Int? = null,
    @field:SerializedName("tag") val tag: String? = null,
    @field:SerializedName("bnc") val bnc: Int? = null,
    @field:SerializedName("frq") val frq: Int? = null,
    @field:SerializedName("exchange") val exchange: WordExchange? = null,
    @field:SerializedName("detail") val detail: Any? = null,
    @field:SerializedName("audio") val audio: String? = null
)
