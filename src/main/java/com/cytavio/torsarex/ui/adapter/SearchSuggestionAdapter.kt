/*
 * Lists search suggestions as text rows and reports the tapped suggestion through onItemClick,
 * with each suggestion string serving as its own identity when diffing.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.databinding.ItemSearchSuggestionBinding

class SearchSuggestionAdapter(
    private val onItemClick: (String) -> Unit
) : ListAdapter<String, SearchSuggestionAdapter.ViewHolder>(DiffCallback) {

    inner class ViewHolder(
        private val binding: ItemSearchSuggestionBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The listener is replaced on every bind so a recycled row reports the suggestion it now
         * shows.
         */
        fun bind(suggestion: String) {
            binding.tvSuggestion.text = suggestion
            binding.root.setOnClickListener { onItemClick(suggestion) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSearchSuggestionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    companion object {
        private val DiffCallback = object : DiffUtil.ItemCallback<String>() {
            // Both checks compare the strings, so equal suggestions count as one item and a
            // matched row is never rebound for changed contents.
            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }
        }
    }
}
