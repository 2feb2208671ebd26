/*
 * Tells DiffUtil how to compare scene categories: rows with equal id are the same item, and a
 * matched row is rebound only when equals returns false.
 */
package com.cytavio.torsarex.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.cytavio.torsarex.database.entity.LocalSceneCategory

class LocalSceneCategoryDiffCallback : DiffUtil.ItemCallback<LocalSceneCategory>() {
    override fun areItemsTheSame(oldItem: LocalSceneCategory, newItem: LocalSceneCategory): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: LocalSceneCategory, newItem: LocalSceneCategory): Boolean {
        return oldItem == newItem
    }
}
