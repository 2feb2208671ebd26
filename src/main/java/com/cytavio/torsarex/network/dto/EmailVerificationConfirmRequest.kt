/*
 * Pairs an email address with the code submitted to confirm it, under keys email and code.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class EmailVerificationConfirmRequest(
    @SerializedName("email")
    val email: String,
    @SerializedName("code")
    val code: String,
)
