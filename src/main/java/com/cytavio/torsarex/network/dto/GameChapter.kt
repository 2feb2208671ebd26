/*
 * Gson model of one chapter as the JSON body describes it.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Unlock state is read from "unlocked" or "isUnlocked", and extra JSON from "extra_json" or
 * "extraJson"; isActive is a nullable integer, not a boolean.
 */
data class GameChapter(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("iconLockedUrl")
    val iconLockedUrl: String?,
    @SerializedName("iconUnlockedUrl")
    val iconUnlockedUrl: String?,
    @SerializedName("sequence")
    val sequence: Int?,
    @SerializedName("unlocked", alternate = ["isUnlocked"])
    val isUnlocked: Boolean,
    @SerializedName("isActive")
    val isActive: Int?,
    @SerializedName("extra_json", alternate = ["extraJson"])
    val extraJson: String? = null
)
