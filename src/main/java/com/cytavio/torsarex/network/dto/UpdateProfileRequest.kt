/*
 * JSON body with a required nickname; avatar is optional and defaults to null.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class UpdateProfileRequest(
    @SerializedName("nickname") val nickname: String,
    @SerializedName("avatar") val avatar: String? = null
)
