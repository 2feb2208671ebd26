/*
 * Tells DiffUtil that two items are the same entry when writingId matches, and unchanged only when
 * equals reports them equal, which decides whether the row is rebound.
 */
package com.cytavio.torsarex.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.cytavio.torsarex.network.dto.ImageWritingListItem

class ImageWritingDiffCallback : DiffUtil.ItemCallback<ImageWritingListItem>() {
    override fun areItemsTheSame(oldItem: ImageWritingListItem, newItem: ImageWritingListItem): Boolean {
        return oldItem.writingId == newItem.writingId
    }

    override fun areContentsTheSame(oldItem: ImageWritingListItem, newItem: ImageWritingListItem): Boolean {
        return oldItem == newItem
    }
}
