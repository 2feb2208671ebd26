package com.cytavio.torsarex.network.dto

import y0.b

/**
 * 添加场景响应 DTO
 */
data class AddSceneResponse(
    @b("sceneId")
    val sceneId: Long,
    @b("imageUrl")
    val imageUrl: String
)
