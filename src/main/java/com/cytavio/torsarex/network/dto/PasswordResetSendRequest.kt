/*
 * Gson body with non-null phone and email strings, written under the keys "phone" and "email".
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class PasswordResetSendRequest(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("email")
    val email: String
)
