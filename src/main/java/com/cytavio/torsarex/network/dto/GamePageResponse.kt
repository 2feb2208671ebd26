/*
 * Holds one game page read from JSON by Gson: its chapter, background and music URLs, its sequence
 * position, and its lists of levels and decorations.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * pageId is read from either the "pageId" or the "page_id" key, and the next and previous page
 * sequences may be null.
 */
data class GamePageResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("pageId", alternate = ["page_id"]) val pageId: Long? = null,
    @SerializedName("chapterId") val chapterId: Int,
    @SerializedName("pageName") val pageName: String,
    @SerializedName("chapterName") val chapterName: String,
    @SerializedName("backgroundUrl") val backgroundUrl: String,
    @SerializedName("musicEffectUrl") val musicEffectUrl: String,
    @SerializedName("sequence") val sequence: Int,
    @SerializedName("next_page_sequence") val nextPageSequence: Int? = null,
    @SerializedName("previous_page_sequence") val previousPageSequence: Int? = null,
    @SerializedName("levels") val levels: List<GameLevel>,
    @SerializedName("decorations") val decorations: List<GameDecoration>
)
