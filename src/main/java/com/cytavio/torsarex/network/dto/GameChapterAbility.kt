/*
 * Gson model of a chapter ability, where all five fields are nullable and default to null.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Difficulty is a plain integer, while corePatterns and relatedLevels are string lists.
 */
data class GameChapterAbility(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("difficulty")
    val difficulty: Int? = null,
    @SerializedName("corePatterns")
    val corePatterns: List<String>? = null,
    @SerializedName("relatedLevels")
    val relatedLevels: List<String>? = null
)
