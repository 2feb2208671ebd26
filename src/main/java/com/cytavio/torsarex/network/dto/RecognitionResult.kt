package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 识别结果数据类
 */
data class RecognitionResult(
    @SerializedName("objects")
    val objects: List<RecognizedObject>? = null,
    @SerializedName("scene")
    val scene: String? = null
)
