package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field is optional; a route without tasks gets an empty list.
 */
data class SceneGrowthRouteDto(
    @JsonKey("routeCode", alternate = ["route_code"]) val routeCode: String? = null,
    @JsonKey("name") val name: String? = null,
    @JsonKey("description") val description: String? = null,
    @JsonKey("tasks") val tasks: List<SceneGrowthTaskDto> = emptyList()
)
