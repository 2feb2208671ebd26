/*
 * Gson body holding only the new name, under the JSON key name.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class UpdateFolderRequest(
    @SerializedName("name") val name: String
)
