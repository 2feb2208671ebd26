package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Error and suggestion totals of one check, read from snake_case keys.
 */
data class ImageWritingCheckSummary(
    @JsonName("error_count") val errorCount: Int,
    @JsonName("suggestion_count") val suggestionCount: Int
)
