package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * The data field is non-null here, unlike the nullable fields elsewhere.
 */
data class PresignedUrlResponse(
    @b("status")
    val status: Int,
    @b("message")
    val message: String,
    @b("data")
    val data: PresignedUrlData
)
