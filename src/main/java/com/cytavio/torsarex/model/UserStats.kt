/*
 * Holds a user's scene and study counters, each defaulting to zero when not supplied.
 */
package com.cytavio.torsarex.model

data class UserStats(
    val createdScenes: Int = 0,
    val favoriteScenes: Int = 0,
    val studyDays: Int = 0,
    val totalWords: Int = 0,
    val learnedWords: Int = 0
)
