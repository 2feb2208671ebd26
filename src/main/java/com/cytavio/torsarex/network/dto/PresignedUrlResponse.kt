/*
 * Wraps one PresignedUrlData under "data" with an integer status and a message, and declares all
 * three non-null.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class PresignedUrlResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: PresignedUrlData
)
