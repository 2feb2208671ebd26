/*
 * Shows reward rows from a mutable list, each with a source description, a name and an amount
 * prefixed with "+". There is no diffing, and nothing here calls notify. Callers edit items
 * directly and then tell the adapter what changed.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.model.RewardItem

class RewardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changes to this list reach the screen only after the caller calls a notify method. Until
     * then, RecyclerView keeps showing the rows it last bound.
     */
    val items = mutableListOf<RewardItem>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reward, parent, false)
        return RewardViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = items[position]
        (holder as RewardViewHolder).apply {
            sourceDescription.text = currentItem.sourceDescription
            itemName.text = currentItem.name
            // An amount of 3 shows as "+3".
            itemNum.text = "+${currentItem.num}"
        }
    }

    /**
     * Looks up the three TextViews once per holder, so later binds reuse them.
     */
    class RewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sourceDescription: TextView = itemView.findViewById(R.id.tvSourceDescription)
        val itemName: TextView = itemView.findViewById(R.id.tvItemName)
        val itemNum: TextView = itemView.findViewById(R.id.tvItemNum)
    }
}
