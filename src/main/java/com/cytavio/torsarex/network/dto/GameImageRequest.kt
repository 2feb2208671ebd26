package com.cytavio.torsarex.network.dto

import y0.b

/**
 * Carries a single non-null resourceTag and nothing else.
 */
data class GameImageRequest(
    @b("resourceTag")
    val resourceTag: String
)
