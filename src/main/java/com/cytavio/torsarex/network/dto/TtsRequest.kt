/*
 * Wraps one text string as the JSON body {"text": ...} for Gson.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class TtsRequest(
    @SerializedName("text")
    val text: String
)
