/*
 * Gson maps a registration reply onto this class: access and refresh tokens, token lifetime and
 * the new user's profile.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so every value comes straight from its snake_case JSON key.
 */
data class RegisterResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("expires_in") val expiresIn: Int,
    @SerializedName("user") val user: UserProfileResponse
)
