/*
 * Shows random-task rewards as rows with a name, a formatted amount and an icon. ListAdapter
 * compares each submitted list against the current one using DIFF_CALLBACK. onCreateViewHolder
 * inflates a row binding, and onBindViewHolder fills it from the item at that position.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ItemRandomTaskRewardBinding
import com.cytavio.torsarex.network.dto.RandomTaskRewardItem

class RandomTaskRewardAdapter :
    ListAdapter<RandomTaskRewardItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Keeps the binding so each bind reaches the row's views without looking them up again.
     */
    class ViewHolder(val binding: ItemRandomTaskRewardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemRandomTaskRewardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem reads from the currently submitted list, and the !! throws if that entry is
        // null.
        val item = getItem(position)!!
        // onCreateViewHolder only ever returns this adapter's ViewHolder, so the cast holds.
        holder as ViewHolder
        holder.binding.apply {
            //标题
            tvRewardName.text = item.name
            //数量
            tvRewardQuantity.text = holder.itemView.context.getString(R.string.shop_item_amount_format, item.num)
            //icon
            Glide.with(ivRewardIcon.context)
                .load(item.iconUrl)
                .placeholder(R.drawable.ic_coin)
                .error(R.drawable.ic_coin)
                .into(ivRewardIcon)
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RandomTaskRewardItem>() {
            // itemId decides whether two entries are the same row, so a changed name or amount
            // with the same id is treated as an update rather than a remove and insert.
            override fun areItemsTheSame(oldItem: RandomTaskRewardItem, newItem: RandomTaskRewardItem): Boolean {
                return oldItem.itemId == newItem.itemId
            }

            // Compares with RandomTaskRewardItem's equals, so the row is rebound only when equals
            // reports a difference.
            override fun areContentsTheSame(oldItem: RandomTaskRewardItem, newItem: RandomTaskRewardItem): Boolean {
                return oldItem == newItem
            }
        }
    }

}
