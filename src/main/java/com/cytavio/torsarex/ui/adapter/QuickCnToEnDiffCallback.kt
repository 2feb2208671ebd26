/*
 * DiffUtil rules for QuickCnToEnItem rows: items with the same word count as one entry, redrawn
 * only when equals finds a difference.
 */
package com.cytavio.torsarex.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.cytavio.torsarex.network.dto.QuickCnToEnItem

/**
 * 快速中译英列表项的 DiffUtil 回调
 */
class QuickCnToEnDiffCallback : DiffUtil.ItemCallback<QuickCnToEnItem>() {
    override fun areItemsTheSame(oldItem: QuickCnToEnItem, newItem: QuickCnToEnItem): Boolean {
        return oldItem.word == newItem.word
    }

    override fun areContentsTheSame(oldItem: QuickCnToEnItem, newItem: QuickCnToEnItem): Boolean {
        return oldItem == newItem
    }
}
