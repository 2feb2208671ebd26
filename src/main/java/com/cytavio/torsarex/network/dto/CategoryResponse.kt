/*
 * Gson fills this category record from JSON, reading the categoryName key into name, while
 * thumbnailUrl may be null when absent.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class CategoryResponse(
    @SerializedName("id")
    val id: Long,

    @SerializedName("categoryId")
    val categoryId: Long,

    @SerializedName("categoryName")
    val name: String,

    // 缩略图地址，可以为空
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: String? = null
)
