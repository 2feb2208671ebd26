package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * All three fields are nullable, so callers must handle any one missing.
 */
data class AiExpandWord(
    @b("word") val word: String?,
    @b("pos") val pos: String?,
    @b("translation") val translation: String?
)
