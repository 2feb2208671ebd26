package com.cytavio.torsarex.ui.component

import android.view.ViewTreeObserver

internal class GuideLayoutListener(
    private val overlay: ChatFeatureGuideOverlay
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Called on every global layout pass, so the card position is recomputed whenever layout
     * changes.
     */
    override fun onGlobalLayout() {
        overlay.updateCardPosition()
    }
}
