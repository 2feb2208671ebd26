package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * 识别结果数据类
 */
data class RecognitionResult(
    @b("objects")
    val objects: List<RecognizedObject>? = null,
    @b("scene")
    val scene: String? = null
)
