package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * All three image fields are nullable and have no default, so callers must handle null.
 */
data class GameImageResponse(
    @b("mapIcon")
    val mapIcon: String?,
    @b("backgroundImg")
    val backgroundImg: String?,
    @b("decorateImg")
    val decorateImg: String?
)
