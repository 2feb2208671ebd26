package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * isUnlocked is a non-null Boolean, while isActive is a nullable Int. extraJson alone has a null
 * default.
 */
data class GameChapter(
    @b("id")
    val id: Long,
    @b("name")
    val name: String,
    @b("description")
    val description: String?,
    @b("iconLockedUrl")
    val iconLockedUrl: String?,
    @b("iconUnlockedUrl")
    val iconUnlockedUrl: String?,
    @b("sequence")
    val sequence: Int?,
    @b("unlocked", alternate = ["isUnlocked"])
    val isUnlocked: Boolean,
    @b("isActive")
    val isActive: Int?,
    @b("extra_json", alternate = ["extraJson"])
    val extraJson: String? = null
)
