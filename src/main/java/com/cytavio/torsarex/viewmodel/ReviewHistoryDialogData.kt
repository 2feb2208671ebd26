package com.cytavio.torsarex.viewmodel

/**
 * 历史记录对话框数据类
 */
data class ReviewHistoryDialogData(
    val levelName: String,
    val histories: List<com.cytavio.torsarex.network.dto.ReviewHistoryResponse>
)
