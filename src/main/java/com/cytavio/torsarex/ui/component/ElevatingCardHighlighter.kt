package com.cytavio.torsarex.ui.component

import com.google.android.material.card.MaterialCardView

/** Lifts the task card and outlines it while it is open, so it reads above the messages. */
class ElevatingCardHighlighter : CardCheckListener {
    override fun onCardChecked(card: MaterialCardView, checkedState: Boolean) {
        val density = card.resources.displayMetrics.density
        card.cardElevation = (if (checkedState) 8 else 2) * density
        card.strokeWidth = if (checkedState) (2 * density).toInt() else 0
    }
}
