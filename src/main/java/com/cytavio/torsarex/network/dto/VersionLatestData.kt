package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Only fileSize and fileHash may be null; the other seven fields are non-null with no defaults.
 */
data class VersionLatestData(
    @field:b("hasUpdate") val hasUpdate: Boolean,
    @field:b("forceUpdate") val forceUpdate: Boolean,
    @field:b("versionName") val versionName: String,
    @field:b("versionCode") val versionCode: Int,
    @field:b("updateTitle") val updateTitle: String,
    @field:b("updateContent") val updateContent: String,
    @field:b("updateUrl") val updateUrl: String,
    @field:b("fileSize") val fileSize: String?,
    @field:b("fileHash") val fileHash: String?
)
