/*
 * One scene category from the server: numeric id, display name and thumbnail URL.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class SceneCategoryResponse(
    @SerializedName("categoryId") val categoryId: Int,
    @SerializedName("categoryName") val categoryName: String,
    @SerializedName("thumbnailUrl") val thumbnailUrl: String
)
