package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Both scene and keyword are required non-null strings with no defaults.
 */
data class AiExpandRequest(
    @b("scene") val scene: String,
    @b("keyword") val keyword: String
)
