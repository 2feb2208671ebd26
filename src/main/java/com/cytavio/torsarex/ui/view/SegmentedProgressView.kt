/*
 * Draws a horizontal bar of equal pill-shaped segments, the first progress ones in the primary
 * color and the rest in the track color. setProgress stores clamped counts and requests a redraw,
 * and onDraw computes one shared gap and segment width before handing each index to drawSegment.
 */
package com.cytavio.torsarex.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.cytavio.torsarex.R

class SegmentedProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var total = 0
    private var progress = 0
    private val trackColor = ContextCompat.getColor(context, R.color.image_writing_review_track)
    private val progressColor = ContextCompat.getColor(context, R.color.image_writing_primary)

    /**
     * total is clamped first, so progress is bounded by the new total: setProgress(3, 5) stores 3
     * of 3, and a negative total draws nothing.
     */
    fun setProgress(total: Int, progress: Int) {
        this.total = total.coerceAtLeast(0)
        this.progress = progress.coerceIn(0, this.total)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (total == 0 || width == 0) return
        // Gap is 4dp, but never more than a third of a segment slot
        val gap = minOf(dp(4f), width / (total * 3f))
        // Example: width 300, total 5 and density 2 give gap min(8, 20) = 8 and segment width (300
        // - 32) / 5 = 53.6.
        val segmentWidth = (width - gap * (total - 1)) / total
        repeat(total) { index ->
            drawSegment(canvas, index, segmentWidth, gap)
        }
    }

    private fun drawSegment(canvas: Canvas, index: Int, width: Float, gap: Float) {
        paint.color = if (index < progress) progressColor else trackColor
        val left = index * (width + gap)
        // The width parameter shadows the view's width, and a corner radius of half the height
        // rounds each segment's ends fully.
        canvas.drawRoundRect(RectF(left, 0f, left + width, height.toFloat()), height / 2f, height / 2f, paint)
    }

    private fun dp(value: Float): Float = value * resources.displayMetrics.density
}
