package com.cytavio.torsarex.model

import com.cytavio.torsarex.network.dto.RiveConfig

/**
 * 单条 Rive 页面数据
 */
data class PageRiveItem(
    val config: RiveConfig,
    val positionXPct: Double,
    val positionYPct: Double,
    val widthRatio: Double?,
    val heightRatio: Double?,
    val itemCategory: String,
    val itemType: Int?,
    val status: Int?,
    // 以下字段可能为 null
    val score: Int?,
    val serverSceneId: Long?,
    val levelId: Int?,
    val levelIndex: Int?,
)
