package com.cytavio.torsarex.network.dto

/**
 * 创建标注请求
 *
 * @param word 单词
 * @param positionX 横坐标
 * @param positionY 纵坐标
 * @param definition 可选释义
 */
data class AnnotationRequest(
    val word: String,
    val positionX: Float,
    val positionY: Float,
    val definition: String? = null
)
