/*
 * One named Rive input with an untyped value; Gson reads numbers as Double.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class RiveInput(
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: String,
    @SerializedName("value") val value: Any?
)
