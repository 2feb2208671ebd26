/*
 * Request body that confirms a password reset by sending the email, the reset code and the new
 * password.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class PasswordResetConfirmRequest(
    @SerializedName("email") val email: String,
    @SerializedName("code") val code: String,
    @SerializedName("newPassword") val newPassword: String
)
