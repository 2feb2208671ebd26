/*
 * Shows the cards of a word-matching game in a list adapter, with DiffUtil matching cards by id.
 * Each bind reads the card's isFlipped and isMatched flags: hidden cards show "?" on the back
 * colour, revealed ones show their word or definition on that type's colour, and matched ones are
 * dimmed. Taps on hidden cards go to the WordMatchPlayActivity the view belongs to, which handles
 * the flip; the adapter changes no card state itself.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ItemWordCardBinding
import com.cytavio.torsarex.model.CardType
import com.cytavio.torsarex.model.WordCard

/**
 * 找词练习之卡片
 */
class WordCardAdapter : ListAdapter<WordCard, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<WordCard>() {
            override fun areContentsTheSame(oldItem: WordCard, newItem: WordCard): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: WordCard, newItem: WordCard): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemWordCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder = holder as ViewHolder
        val card = getItem(position)
        holder.binding.apply {
            // Face-up and matched cards both show content; the background is set in every branch
            // so a recycled view never keeps the colour of its previous card.
            tvCardContent.text = if (card.isFlipped || card.isMatched) {
                when (card.type) {
                    CardType.WORD -> {
                        cardView.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.card_word_color))
                        card.word
                    }
                    CardType.DEFINITION -> {
                        cardView.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.card_definition_color))
                        card.definition
                    }
                }
            } else {
                cardView.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.card_back_color))
                "?"
            }
            // Matched cards are drawn at 0.6 alpha; the else branch restores full alpha for
            // recycled views.
            if (card.isMatched) {
                cardView.alpha = 0.6f
                cardView.isClickable = false
            } else {
                cardView.alpha = 1.0f
                cardView.isClickable = true
            }

            // The listener captures this bind's card and position; taps on face-up or matched
            // cards are ignored, the rest go to the activity with the holder and this adapter. The
            // context cast throws if the host is not WordMatchPlayActivity.
            cardView.setOnClickListener { v ->
                if (card.isFlipped || card.isMatched){
                    return@setOnClickListener
                }
                (holder.itemView.context as WordMatchPlayActivity).handleCardFlip( card,holder, this@WordCardAdapter, position)
            }
        }
    }

    inner class ViewHolder(val binding: ItemWordCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }
}
