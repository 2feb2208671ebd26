/*
 * DiffUtil rules for LocalScene rows: the same row by id, with no rebind when the two objects are
 * equal.
 */
package com.cytavio.torsarex.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.cytavio.torsarex.database.entity.LocalScene

class LocalSceneDiffCallback : DiffUtil.ItemCallback<LocalScene>() {
    override fun areItemsTheSame(oldItem: LocalScene, newItem: LocalScene): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: LocalScene, newItem: LocalScene): Boolean {
        return oldItem == newItem
    }
}
