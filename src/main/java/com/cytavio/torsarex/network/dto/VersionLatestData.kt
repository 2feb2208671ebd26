/*
 * Carries update details that Gson maps from JSON: two flags, version name and code, title,
 * content, URL, and an optional file size and hash.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class VersionLatestData(
    @field:SerializedName("hasUpdate") val hasUpdate: Boolean,
    @field:SerializedName("forceUpdate") val forceUpdate: Boolean,
    @field:SerializedName("versionName") val versionName: String,
    @field:SerializedName("versionCode") val versionCode: Int,
    @field:SerializedName("updateTitle") val updateTitle: String,
    @field:SerializedName("updateContent") val updateContent: String,
    @field:SerializedName("updateUrl") val updateUrl: String,
    @field:SerializedName("fileSize") val fileSize: String?,
    @field:SerializedName("fileHash") val fileHash: String?
)
