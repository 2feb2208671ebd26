/*
 * Draws a drawable inline in text as a replacement span, in a slot 1.4 times its width, centred
 * horizontally in that slot and vertically on the text's middle; the alpha and scale fields are
 * read on each draw.
 */
package com.cytavio.torsarex.ui.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

import kotlin.ranges.coerceIn

class IconSpan(val drawable: Drawable) :
    ReplacementSpan() {
    var alpha: Float = 1f
    var scale: Float = 1f

    /**
     * The slot is drawable width times 1.4, and the font metrics are left untouched.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int = (drawable.bounds.width() * 1.4f).toInt()

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // This is the baseline plus half of ascent plus descent: with ascent -40 and descent 10 it
        // gives y - 15.
        val textCenter = y + (paint.fontMetricsInt.ascent + paint.fontMetricsInt.descent) / 2
        val drawableWidth = drawable.bounds.width()
        val drawableHeight = drawable.bounds.height()
        val slotWidth = drawableWidth * 1.4f
        val cx = x + (slotWidth - drawableWidth) / 2f
        val cy = textCenter - drawableHeight / 2
        val originalAlpha = drawable.alpha
        // An alpha of 0.5 gives 127; the drawable's own alpha is restored after drawing.
        drawable.alpha = (255 * alpha).toInt().coerceIn(0, 255)
        canvas.save()
        canvas.translate(cx, cy.toFloat())
        canvas.scale(scale, scale, drawableWidth / 2f, drawableHeight / 2f)
        drawable.draw(canvas)
        canvas.restore()
        drawable.alpha = originalAlpha
    }
}
