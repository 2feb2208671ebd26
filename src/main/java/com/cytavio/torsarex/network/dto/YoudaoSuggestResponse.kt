/*
 * Suggestion response model; with no SerializedName annotations, property names must match the
 * JSON keys exactly.
 */
package com.cytavio.torsarex.network.dto

// 有道搜索建议 API 响应
data class YoudaoSuggestResponse(
    val result: ResultInfo?,
    val data: DataSection?
) {
    data class ResultInfo(
        val code: Int?,
        val message: String?
    )

    data class DataSection(
        val entries: List<Entry>?
    )

    data class Entry(
        val entry: String?,      // 单词/短语
        val explain: String?     // 释义
    )
}
