/*
 * Gson model of a growth route that groups its tasks; routeCode also accepts route_code, and
 * absent tasks give an empty list.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class SceneGrowthRouteDto(
    @SerializedName("routeCode", alternate = ["route_code"]) val routeCode: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("tasks") val tasks: List<SceneGrowthTaskDto> = emptyList()
)
