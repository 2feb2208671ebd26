/*
 * Names the two study modes by their string values.
 */
package com.cytavio.torsarex.model

enum class StudyMode(val value: String) {
    OFFICIAL_CHALLENGE("official_challenge"),
    LOCAL_PRACTICE("local_practice");

    companion object {
        fun fromValue(value: String?): StudyMode {
            // Any unmatched or null value, such as "practice", falls back to OFFICIAL_CHALLENGE.
            return entries.find { it.value == value } ?: OFFICIAL_CHALLENGE
        }
    }
}
