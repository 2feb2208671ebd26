/*
 * Gson-mapped settings for a Rive animation: its source URL, optional artboard and state machine,
 * and inputs to set at start.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class RiveConfig(
    @SerializedName("type") val type: String,
    @SerializedName("rive_url") val riveUrl: String,
    @SerializedName("state_machine_name") val stateMachineName: String?,
    @SerializedName("artboard_name") val artboardName: String?,
    @SerializedName("mode") val mode: String?,
    @SerializedName("initial_inputs") val initialInputs: List<RiveInput>?
)
