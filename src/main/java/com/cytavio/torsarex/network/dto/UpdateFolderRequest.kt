package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * The body holds only the new name and does not name a folder.
 */
data class UpdateFolderRequest(
    @b("name") val name: String
)
