package com.cytavio.torsarex.network.dto

import y0.b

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
