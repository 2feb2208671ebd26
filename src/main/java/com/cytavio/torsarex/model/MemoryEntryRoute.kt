/*
 * Lists the routes into a memory session, each tied to a string value.
 */
package com.cytavio.torsarex.model

enum class MemoryEntryRoute(val value: String) {
    CHALLENGE("challenge"),
    LOCAL_STUDY("local_study"),
    REVIEW("review"),
    UNKNOWN("unknown");

    companion object {
        fun fromValue(value: String?): MemoryEntryRoute {
            // A null or unmatched string falls back to UNKNOWN.
            return entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
