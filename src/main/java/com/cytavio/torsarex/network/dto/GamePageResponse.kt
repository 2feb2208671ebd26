package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Keys are camelCase except next_page_sequence and previous_page_sequence. pageId is also read
 * from page_id, and the optional sequences default to null.
 */
data class GamePageResponse(
    @JsonName("id") val id: Int,
    @JsonName("pageId", alternate = ["page_id"]) val pageId: Long? = null,
    @JsonName("chapterId") val chapterId: Int,
    @JsonName("pageName") val pageName: String,
    @JsonName("chapterName") val chapterName: String,
    @JsonName("backgroundUrl") val backgroundUrl: String,
    @JsonName("musicEffectUrl") val musicEffectUrl: String,
    @JsonName("sequence") val sequence: Int,
    @JsonName("next_page_sequence") val nextPageSequence: Int? = null,
    @JsonName("previous_page_sequence") val previousPageSequence: Int? = null,
    @JsonName("levels") val levels: List<GameLevel>,
    @JsonName("decorations") val decorations: List<GameDecoration>
)
