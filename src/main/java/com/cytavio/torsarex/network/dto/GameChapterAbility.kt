package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Every field is nullable with a null default, so an instance with no arguments is valid.
 */
data class GameChapterAbility(
    @b("title")
    val title: String? = null,
    @b("description")
    val description: String? = null,
    @b("difficulty")
    val difficulty: Int? = null,
    @b("corePatterns")
    val corePatterns: List<String>? = null,
    @b("relatedLevels")
    val relatedLevels: List<String>? = null
)
