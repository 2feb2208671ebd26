package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Carries a single non-null resourceTag and nothing else.
 */
data class GameImageRequest(
    @b("resourceTag")
    val resourceTag: String
)
