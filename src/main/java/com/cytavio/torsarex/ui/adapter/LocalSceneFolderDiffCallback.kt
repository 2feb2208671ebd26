/*
 * Tells DiffUtil how to compare scene folders: equal id means the same row, and that row is
 * rebound only when equals returns false.
 */
package com.cytavio.torsarex.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.cytavio.torsarex.database.entity.LocalSceneFolder

class LocalSceneFolderDiffCallback : DiffUtil.ItemCallback<LocalSceneFolder>() {
    override fun areItemsTheSame(oldItem: LocalSceneFolder, newItem: LocalSceneFolder): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: LocalSceneFolder, newItem: LocalSceneFolder): Boolean {
        return oldItem == newItem
    }
}
