package com.cytavio.torsarex.ui.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** One word of an ordering exercise; [id] tells apart words that read the same. */
data class OrderToken(val id: Int, val text: String)

/** A tapped word-bank [chip] adds its [token] to the [answer] once, and dims while it is there. */
internal fun pickToken(chip: TextView, token: OrderToken, answer: MutableList<OrderToken>, adapter: RecyclerView.Adapter<*>) {
    // A token already in the answer list is ignored, so repeated taps cannot add it twice or
    // disable the chip again.
    if (answer.any { it.id == token.id }) return
    chip.isEnabled = false
    chip.alpha = 0.4f
    answer.add(token)
    // The token was appended, so the inserted index is the new last position.
    adapter.notifyItemInserted(answer.size - 1)
}

/** A tapped answer word at [position] goes back to the word bank, its chip in [chips] usable again. */
internal fun returnToken(position: Int, answer: MutableList<OrderToken>, adapter: RecyclerView.Adapter<*>, chips: Map<Int, TextView>) {
    // NO_POSITION means the holder is no longer bound to an item; removeAt with it would throw.
    if (position == RecyclerView.NO_POSITION) return
    val token = answer.removeAt(position)
    adapter.notifyItemRemoved(position)
    // The source chip is looked up by token id and restored; if no chip is mapped, only the
    // removal happens.
    chips[token.id]?.let {
        it.isEnabled = true
        it.alpha = 1f
    }
}
