/*
 * Draws a dashed underline under each visual row of a RecyclerView, on top of its children. When
 * there are children, they are grouped by top edge. Side-by-side items therefore share one line,
 * drawn below the tallest of them. When there are no children, one line is drawn where a first row
 * would end. Its height comes from the item layout measured with sample text and cached until the
 * list width changes. If that layout can't be measured, 36dp is used.
 */
package com.cytavio.torsarex.ui.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class DashedRowUnderlineDecoration(
    context: Context,
    @param:LayoutRes private val layoutRes: Int?
) : RecyclerView.ItemDecoration() {

    /**
     * Dashes are 8dp on and 4dp off with a 1dp stroke; at density 2 that is 16px, 8px and 2px.
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.DKGRAY
        strokeWidth = dpToPx(context, 1f)
        pathEffect = DashPathEffect(
            floatArrayOf(dpToPx(context, 8f), dpToPx(context, 4f)),
            0f
        )
    }

    private val spacing: Float = dpToPx(context, 4f)

    /**
     * Stays null until a TextView item layout is measured; lastWidth is the width it was measured
     * at, with -1 meaning never.
     */
    private var measuredHeight: Float? = null

    private var lastWidth: Int = -1

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        val activePaint = paint
        val gap = spacing

        if (childCount <= 0) {
            // With no rows, measure a sample line of the item layout to place a single underline
            if (layoutRes != null && (measuredHeight == null || lastWidth != parent.width)) {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(layoutRes, parent, false)
                if (view is TextView) {
                    view.text = "Aa"
                    // Width is capped at the space between the horizontal paddings, clamped to
                    // zero. Height is left unspecified so the sample text sets it.
                    view.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            (parent.width - parent.paddingLeft - parent.paddingRight)
                                .coerceAtLeast(0),
                            View.MeasureSpec.AT_MOST
                        ),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    measuredHeight = view.measuredHeight.toFloat()
                    lastWidth = parent.width
                }
            }

            val startX = parent.paddingLeft.toFloat()
            val endX = (parent.width - parent.paddingRight).toFloat()
            val topY = parent.paddingTop.toFloat()
            val heightPx = measuredHeight ?: dpToPx(parent.context, 36f)
            // At density 2, with no measured height and paddingTop 10, the line lands at 10 + 72 +
            // 8 = y 90.
            val y = topY + heightPx + gap
            c.drawLine(startX, y, endX, y, activePaint)
            return
        }

        // Group children by their top edge so each visual row gets one underline
        val rows = mutableMapOf<Int, MutableList<View>>()

        for (index in 0 until childCount) {
            val child = parent.getChildAt(index)
            rows.getOrPut(child.top) { mutableListOf() }.add(child)
        }

        val startX = parent.paddingLeft.toFloat()
        val endX = (parent.width - parent.paddingRight).toFloat()

        rows.values.forEach { group ->
            var maxBottom = 0
            for (view in group) {
                if (view.bottom > maxBottom) {
                    maxBottom = view.bottom
                }
            }
            // Two items with top 0 and bottoms 100 and 120 share one line at 120 + gap, which is
            // 128px at density 2.
            val y = maxBottom + gap
            c.drawLine(startX, y, endX, y, activePaint)
        }
    }

    companion object {
        private fun dpToPx(context: Context, dp: Float): Float {
            val displayMetrics = context.resources.displayMetrics
            return dp * displayMetrics.density
        }
    }
}
