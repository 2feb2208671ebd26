package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * sceneWord and extensionWord may be null but have no default, so every caller must pass them.
 */
data class AiExpandItem(
    @b("sentence") val sentence: String,
    @b("translation") val translation: String,
    @b("sceneWord") val sceneWord: AiExpandWord?,
    @b("extensionWord") val extensionWord: AiExpandWord?
)
