package com.cytavio.torsarex.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.cytavio.torsarex.network.dto.ReviewLevelResponse

/**
 * DiffUtil 回调类，用于比较两个 ReviewLevelResponse 对象的相同性和内容。
 * 通过实现 ItemCallback 接口，为 RecyclerView 提供精准的更新比较依据。
 * areItemsTheSame 判断两个对象是否表示同一条记录（通过 levelId）；
 * areContentsTheSame 判断两个对象的内容是否完全一致（使用 equals 方法）。
 */
object ReviewLevelDiffCallback : DiffUtil.ItemCallback<ReviewLevelResponse>() {
    /**
     * Rows are keyed by levelId only, so a change in any other field shows as an update of the
     * same row, not a new one.
     */
    override fun areItemsTheSame(
        oldItem: ReviewLevelResponse,
        newItem: ReviewLevelResponse
    ): Boolean = oldItem.levelId == newItem.levelId

    override fun areContentsTheSame(
        oldItem: ReviewLevelResponse,
        newItem: ReviewLevelResponse
    ): Boolean = oldItem == newItem
}
