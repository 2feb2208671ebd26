/*
 * Holds one chat message, with role and content bound to fixed JSON keys; the inline translation,
 * correction and tick fields have no explicit key.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiMessage(
    @SerializedName("role")
    val role: String,
    @SerializedName("content")
    val content: String,
    val inlineTranslation: String? = null,
    val inlineCorrection: String? = null,
    val showCorrectTick: Boolean = false,
    val correctTickVersion: Int = 0,
)
