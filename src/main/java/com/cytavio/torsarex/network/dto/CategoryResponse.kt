package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Carries both id and categoryId; thumbnailUrl defaults to null when omitted.
 */
data class CategoryResponse(
    @b("id")
    val id: Long,

    @b("categoryId")
    val categoryId: Long,

    @b("categoryName")
    val name: String,

    // 缩略图地址，可以为空
    @b("thumbnailUrl")
    val thumbnailUrl: String? = null
)
