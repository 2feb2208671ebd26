/*
 * Gives the error and suggestion counts from a writing check response.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingCheckSummary(
    @SerializedName("error_count") val errorCount: Int,
    @SerializedName("suggestion_count") val suggestionCount: Int
)
