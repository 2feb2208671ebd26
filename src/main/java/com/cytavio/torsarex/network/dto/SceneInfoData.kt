package com.cytavio.torsarex.network.dto

import serialization.JsonKey

/**
 * Maps a single non-null sceneId; no other data field is read.
 */
data class SceneInfoData(@JsonKey("sceneId") val sceneId: Long)
