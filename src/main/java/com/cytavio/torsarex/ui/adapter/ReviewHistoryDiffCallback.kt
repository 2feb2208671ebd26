/*
 * DiffUtil treats review history entries with equal id as the same row, and rebinds them only when
 * equals reports a change.
 */
package com.cytavio.torsarex.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.cytavio.torsarex.network.dto.ReviewHistoryResponse

object ReviewHistoryDiffCallback : DiffUtil.ItemCallback<ReviewHistoryResponse>() {
    override fun areItemsTheSame(
        oldItem: ReviewHistoryResponse,
        newItem: ReviewHistoryResponse
    ): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: ReviewHistoryResponse,
        newItem: ReviewHistoryResponse
    ): Boolean = oldItem == newItem
}
