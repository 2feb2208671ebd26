package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Carries only the text, with no check for empty or length.
 */
data class TtsRequest(
    @b("text")
    val text: String
)
