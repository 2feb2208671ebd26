/*
 * Holds one labelled detection with its confidence and optional word and example; the geometry
 * helpers read only the first four bbox values and return zeros when fewer exist.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 识别的对象
 */
data class RecognizedObject(
    @SerializedName("label")
    val label: String,  // 标签
    @SerializedName("bbox")
    val bbox: List<Float>,  // [x1, y1, x2, y2]
    @SerializedName("confidence")
    val confidence: Float,  // 置信度
    @SerializedName("word")
    val word: String? = null,  // 识别的单词
    @SerializedName("example")
    val example: String? = null  // 例句
) {
    /**
     * 获取边界框中心点坐标
     */
    fun getCenterPoint(): Pair<Float, Float> {
        if (bbox.size >= 4) {
            // Midpoint of the two corners, e.g. bbox [10, 20, 30, 60] gives (20, 40).
            val centerX = (bbox[0] + bbox[2]) / 2f
            val centerY = (bbox[1] + bbox[3]) / 2f
            return Pair(centerX, centerY)
        }
        return Pair(0f, 0f)
    }
    
    /**
     * 获取边界框宽度
     */
    fun getWidth(): Float {
        // For bbox [10, 20, 30, 60], width is 20 and height is 40.
        return if (bbox.size >= 4) bbox[2] - bbox[0] else 0f
    }
    
    /**
     * 获取边界框高度
     */
    fun getHeight(): Float {
        return if (bbox.size >= 4) bbox[3] - bbox[1] else 0f
    }
}
