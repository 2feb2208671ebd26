package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * All fields are non-null in Kotlin, and folderId is a Long.
 */
data class UpdateFolderResponse(
    @b("folderId") val folderId: Long,
    @b("name") val name: String,
    @b("sceneCount") val sceneCount: Int
)
