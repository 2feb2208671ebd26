/*
 * Single-field JSON body carrying the writing text under the key content.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class UpdateImageWritingRequest(
    @SerializedName("content") val content: String
)
