/*
 * Gson maps one page of scenes, with its total count, page number and page size, from matching
 * JSON keys.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class PagedSceneResponse(
    @SerializedName("total") val total: Int,
    @SerializedName("page") val page: Int,
    @SerializedName("pageSize") val pageSize: Int,
    @SerializedName("scenes") val scenes: List<SceneResponse>
)
