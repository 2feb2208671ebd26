/*
 * A full-screen translucent mask that highlights an anchor view and shows a card with a title, a
 * description and a done button next to it. The anchor is asked for through anchorProvider each
 * time updateCardPosition runs. While the overlay is attached, a GuideLayoutListener is registered
 * for global layout passes, and it is removed on detach. updateCardPosition turns the anchor's
 * window position into the overlay's own coordinates and only reassigns layout params when a value
 * changed.
 */
package com.cytavio.torsarex.ui.component

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cytavio.torsarex.R

/**
 * 功能引导遮罩：铺满根布局的半透明遮罩，高亮目标 View，并在它下方（放不下时在上方）显示说明卡片。
 */
class ChatFeatureGuideOverlay(context: Context) : FrameLayout(context) {
    /**
     * Returns null by default, so updateCardPosition does nothing until a provider is set.
     */
    var anchorProvider: () -> View? = { null }
    private val highlightView = View(context).apply {
        setBackgroundColor(ContextCompat.getColor(context, R.color.chat_guide_highlight))
    }
    val titleView = TextView(context).apply {
        textSize = 16f
        setTextColor(ContextCompat.getColor(context, R.color.chat_guide_title))
    }
    val descriptionView = TextView(context).apply {
        textSize = 14f
        setTextColor(ContextCompat.getColor(context, R.color.chat_guide_description))
    }
    val doneButton = TextView(context).apply {
        setText(R.string.chat_guide_action_done)
        setTextColor(ContextCompat.getColor(context, R.color.chat_guide_title))
        gravity = Gravity.END
    }
    private val card = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.chat_guide_card))
        val padding = dp(16)
        setPadding(padding, padding, padding, padding)
        addView(titleView)
        addView(descriptionView)
        addView(doneButton)
        // Taps on the card itself do not reach the overlay's dismiss listener.
        isClickable = true
    }
    private val layoutListener = GuideLayoutListener(this)

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.chat_guide_mask))
        // The highlight starts 0 by 0 and only gets a size once updateCardPosition has placed it.
        addView(highlightView, LayoutParams(0, 0))
        addView(card, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            leftMargin = dp(24)
            rightMargin = dp(24)
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration on attach is paired with removal on detach, so the listener is only held by
        // the tree while the overlay is in a window.
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        super.onDetachedFromWindow()
    }

    /** Puts the highlight over the anchor and the card below it, or above when it does not fit. */
    fun updateCardPosition() {
        val anchor = anchorProvider() ?: return
        if (!anchor.isAttachedToWindow || !isAttachedToWindow) return
        val anchorLoc = IntArray(2).also { anchor.getLocationInWindow(it) }
        val ownLoc = IntArray(2).also { getLocationInWindow(it) }
        // Both locations are window-relative; subtracting the overlay's own gives overlay
        // coordinates, e.g. anchor at (40, 300) and overlay at (0, 80) give a top-left of (40,
        // 220).
        val target = Rect(anchorLoc[0] - ownLoc[0], anchorLoc[1] - ownLoc[1], 0, 0)
        target.right = target.left + anchor.width
        target.bottom = target.top + anchor.height
        val highlightParams = highlightView.layoutParams as LayoutParams
        // Assigning layoutParams requests another layout, which fires the global layout listener
        // again; skipping unchanged values keeps that from repeating.
        if (highlightParams.leftMargin != target.left || highlightParams.topMargin != target.top ||
            highlightParams.width != target.width() || highlightParams.height != target.height()
        ) {
            highlightParams.leftMargin = target.left
            highlightParams.topMargin = target.top
            highlightParams.width = target.width()
            highlightParams.height = target.height()
            highlightView.layoutParams = highlightParams
        }
        val gap = dp(12)
        val below = target.bottom + gap
        // Below is kept if it fits or if above would run off the top. E.g. height 1000, gap 36,
        // card 400, target 600 to 700: below at 736 ends at 1136 and does not fit, above at 164 is
        // on screen, so 164.
        val top = if (below + card.height <= height || target.top - gap - card.height < 0) below
        else target.top - gap - card.height
        val cardParams = card.layoutParams as LayoutParams
        if (cardParams.topMargin != top) {
            cardParams.topMargin = top
            card.layoutParams = cardParams
        }
    }

    /**
     * Pixels from dp, truncated toward zero.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}
