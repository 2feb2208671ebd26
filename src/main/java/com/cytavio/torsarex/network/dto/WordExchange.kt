package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * The field labelled "3" is named third because a Kotlin identifier cannot begin with a digit.
 */
data class WordExchange(
    @field:b("s") val s: String? = null,
    @field:b("d") val d: String? = null,
    @field:b("p") val p: String? = null,
    @field:b("i") val i: String? = null,
    @field:b("3") val third: String? = null,
    @field:b("r") val r: String? = null,
    @field:b("t") val t: String? = null,
    @field:b("f") val f: String? = null
)
