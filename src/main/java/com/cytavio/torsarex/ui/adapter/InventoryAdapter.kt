/*
 * Lists inventory items through ListAdapter, matching rows by item code, and reports a tapped item
 * to the onItemClick callback. Each row shows the name, a quantity capped for display, and an icon
 * loaded with Glide that falls back to the coin image.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ItemInventoryBinding
import com.cytavio.torsarex.model.InventoryItemVO

class InventoryAdapter(
    val onItemClick: (InventoryItemVO) -> Unit
) : ListAdapter<InventoryItemVO, InventoryAdapter.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemInventoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(viewHolder.binding) {
            tvItemName.text = item.itemName
            val qty = item.quantity
            // Quantities above 9999 are capped in the label: 12000 shows x9999+, while 9999 shows
            // x9999.
            tvItemQuantity.text = if (qty > 9999) "x9999+" else "x$qty"

            // The coin icon is shown while loading and when the load fails.
            Glide.with(ivItemIcon.context)
                .load(item.itemIconUrl)
                .placeholder(R.drawable.ic_coin)
                .error(R.drawable.ic_coin)
                .into(ivItemIcon)

            // Set again on each bind so the callback gets the item currently shown in this row.
            root.setOnClickListener { onItemClick(item) }
        }
    }

    class ViewHolder(val binding: ItemInventoryBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<InventoryItemVO>() {
            override fun areItemsTheSame(oldItem: InventoryItemVO, newItem: InventoryItemVO): Boolean {
                // Identity is itemCode, so two entries sharing a code are treated as the same
                // item.
                return oldItem.itemCode == newItem.itemCode
            }

            override fun areContentsTheSame(oldItem: InventoryItemVO, newItem: InventoryItemVO): Boolean {
                // Compares with InventoryItemVO's equals, so a changed quantity rebinds just that
                // row.
                return oldItem == newItem
            }
        }
    }
}
