/*
 * Gathers eight optional strings that Gson reads from one-letter or one-digit JSON keys inside a
 * word entry.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "3" maps to the property third, because a Kotlin name cannot start with a digit.
 */
data class WordExchange(
    @field:SerializedName("s") val s: String? = null,
    @field:SerializedName("d") val d: String? = null,
    @field:SerializedName("p") val p: String? = null,
    @field:SerializedName("i") val i: String? = null,
    @field:SerializedName("3") val third: String? = null,
    @field:SerializedName("r") val r: String? = null,
    @field:SerializedName("t") val t: String? = null,
    @field:SerializedName("f") val f: String? = null
)
