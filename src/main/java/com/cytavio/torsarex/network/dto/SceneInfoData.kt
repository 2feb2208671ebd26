/*
 * Gson payload carrying only the numeric sceneId returned for a scene.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class SceneInfoData(@SerializedName("sceneId") val sceneId: Long)
