/*
 * Keeps a single image-writing draft as JSON under one fixed key in private shared preferences.
 * Saving overwrites any earlier draft, whatever its id, while loading and clearing act only when
 * the stored draft's id matches.
 */
package com.cytavio.torsarex.repository

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.cytavio.torsarex.model.ImageWritingLocalDraft

class ImageWritingDraftStore(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("image_writing_local_draft", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun saveDraft(draft: ImageWritingLocalDraft) {
        preferences.edit().putString(KEY_DRAFT, gson.toJson(draft)).apply()
    }

    fun loadDraft(draftId: String): ImageWritingLocalDraft? {
        val raw = preferences.getString(KEY_DRAFT, null)
            ?: return null
        val draft = gson.fromJson(raw, ImageWritingLocalDraft::class.java) ?: return null
        // Gson can leave guideAnswers null despite the Kotlin type, so it is replaced with an
        // empty list.
        val normalized = draft.copy(guideAnswers = draft.guideAnswers ?: emptyList())
        return normalized.takeIf { it.draftId == draftId }
    }

    fun clearDraft(draftId: String) {
        // With only one slot, the id check keeps a caller from wiping a different draft.
        if (loadDraft(draftId) != null) {
            preferences.edit().remove(KEY_DRAFT).apply()
        }
    }

    private companion object {
        const val KEY_DRAFT = "draft"
    }
}
