/*
 * DiffUtil callback for FolderItem lists. Rows count as the same item when their folder ids match,
 * and as unchanged when the whole items are equal.
 */
package com.cytavio.torsarex.ui.adapter

import androidx.recyclerview.widget.DiffUtil

class WordItemDiffCallback : DiffUtil.ItemCallback<FolderItem>() {
    override fun areItemsTheSame(oldItem: FolderItem, newItem: FolderItem) =
        oldItem.folder.id == newItem.folder.id

    override fun areContentsTheSame(oldItem: FolderItem, newItem: FolderItem) =
        oldItem == newItem
}
