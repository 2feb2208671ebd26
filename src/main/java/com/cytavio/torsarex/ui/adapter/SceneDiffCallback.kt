/*
 * Tells DiffUtil which scene-list entries are the same item: scenes match by sceneId, any two
 * DefaultAdapterItem entries match each other, and entries of different kinds never match.
 */
package com.cytavio.torsarex.ui.adapter

import androidx.recyclerview.widget.DiffUtil

class SceneDiffCallback : DiffUtil.ItemCallback<BaseAdapterItem>() {
    override fun areItemsTheSame(oldItem: BaseAdapterItem, newItem: BaseAdapterItem): Boolean {
        return when {
            oldItem is SceneItem && newItem is SceneItem -> oldItem.scene.sceneId == newItem.scene.sceneId
            // There is no id to compare, so an old and a new default entry are always treated as
            // one item and updated in place.
            oldItem is DefaultAdapterItem && newItem is DefaultAdapterItem -> true
            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: BaseAdapterItem, newItem: BaseAdapterItem): Boolean {
        // Relies on the items' equals, so a change is noticed only if equals compares the changed
        // field.
        return oldItem == newItem
    }
}
