package com.cytavio.torsarex.ui.adapter

import android.view.View

class ToggleClickListener(
    val holder: WordPronounceViewHolder,
    val mode: Int
) : View.OnClickListener {
    /**
     * In either mode a tap counts as a correct answer only once settled; otherwise it does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                if (holder.settled) {
                    holder.onAnswered(true)
                }
            }

            else -> {
                if (holder.settled) {
                    holder.onAnswered(true)
                }
            }
        }
    }
}
