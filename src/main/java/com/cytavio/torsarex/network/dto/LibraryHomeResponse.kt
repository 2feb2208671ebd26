/*
 * Gson reads the quota and growth route, accepting growth_route as well; either may be null.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class LibraryHomeResponse(
    @field:SerializedName("quota") val quota: SceneQuotaSummaryDto? = null,
    @field:SerializedName("growthRoute", alternate = ["growth_route"])
    val growthRoute: SceneGrowthRouteDto? = null
)
