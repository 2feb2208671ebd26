package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Maps a single non-null sceneId; no other data field is read.
 */
data class SceneInfoData(@JsonKey("sceneId") val sceneId: Long)
