/*
 * Bundles the settings for a memory study session and builds them from Intent extras.
 */
package com.cytavio.torsarex.model

import android.content.Intent

/**
 * Unset ids default to -1, the route to UNKNOWN and the session id to an empty string, which
 * matches what fromIntent produces when those extras are absent.
 */
data class MemorySessionConfig(
    val studyMode: StudyMode,
    val sceneId: Long = -1L,
    val serverSceneId: Long = -1L,
    val levelId: Int = -1,
    val chapterId: Int = -1,
    val pageId: Int = -1,
    val sentencesJson: String? = null,
    val entryRoute: MemoryEntryRoute = MemoryEntryRoute.UNKNOWN,
    val analyticsSessionId: String = ""
) {
    companion object {
        fun fromIntent(intent: Intent): MemorySessionConfig {
            // Each field is read under its own fixed extra key. A missing sentences_json stays
            // null, and a missing memory_session_id becomes an empty string through orEmpty.
            return MemorySessionConfig(
                studyMode = StudyMode.fromValue(intent.getStringExtra("study_mode")),
                sceneId = intent.getLongExtra("scene_id", -1L),
                serverSceneId = intent.getLongExtra("server_scene_id", -1L),
                levelId = intent.getIntExtra("level_id", -1),
                chapterId = intent.getIntExtra("chapter_id", -1),
                pageId = intent.getIntExtra("page_id", -1),
                sentencesJson = intent.getStringExtra("sentences_json"),
                entryRoute = MemoryEntryRoute.fromValue(intent.getStringExtra("memory_entry_route")),
                analyticsSessionId = intent.getStringExtra("memory_session_id").orEmpty()
            )
        }
    }
}
