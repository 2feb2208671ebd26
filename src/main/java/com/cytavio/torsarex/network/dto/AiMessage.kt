package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

data class AiMessage(
    @b("role")
    val role: String,
    @b("content")
    val content: String,
    val inlineTranslation: String? = null,
    val inlineCorrection: String? = null,
    val showCorrectTick: Boolean = false,
    val correctTickVersion: Int = 0,
)
