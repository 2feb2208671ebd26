/*
 * Shows word search results with word, phonetics and translation, and passes a tapped result to
 * the SearchResultClickCallback given at construction. Items are diffed with
 * QuickCnToEnDiffCallback.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.cytavio.torsarex.databinding.ItemWordSearchResultBinding
import com.cytavio.torsarex.network.dto.QuickCnToEnItem
import com.cytavio.torsarex.ui.dialog.SearchResultClickCallback

/**
 * 输入框-输入搜索之结果
 * @param onItemClick          点击item
 */
class WordSearchAdapter(private val onItemClick: SearchResultClickCallback) :
    ListAdapter<QuickCnToEnItem, RecyclerView.ViewHolder>(QuickCnToEnDiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemWordSearchResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder = holder as ViewHolder
        val item = getItem(position)
        holder.binding.apply {
            tvWord.text = item.word
            // Each phonetic is kept only when non-null and not blank, then the kept parts are
            // joined with two spaces: ukphone "a" with a blank usphone gives just "英:/ a/".
            val phonetics = listOf(
                item.ukphone?.takeIf { it.isNotBlank() }?.let { "英:/ ${item.ukphone}/" },
                item.usphone?.takeIf { it.isNotBlank() }?.let { "美:/ ${item.usphone}/" }
            ).filterNotNull().joinToString("  ")
            tvPhonetic.text = phonetics
            // With neither phonetic present the joined string is empty and the view is hidden.
            tvPhonetic.isVisible = phonetics.isNotBlank()
            tvTranslation.text = item.translation
        }
    }

    inner class ViewHolder(val binding: ItemWordSearchResultBinding) : RecyclerView.ViewHolder(binding.root){

        /**
         * The listener is set once per holder and looks up the item at click time through
         * bindingAdapterPosition, so it follows moved rows; a click while the position is
         * NO_POSITION is ignored.
         */
        init {
            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(getItem(position))
                }
            }
        }
    }
}
