/*
 * Paints an amber glow rising from the bottom of a rounded box, plus a second layer driven by the
 * overlay level: at low levels a centered line that widens, above the threshold a taller glow. The
 * setters clamp levels, cache baseHeightPx and overlayHeightPx from the min and max pixel heights,
 * and resize the layout to the tallest height. onDraw only reads those cached values. The layout
 * is not resized until a nonzero min height has been set.
 */
package com.cytavio.torsarex.ui.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import kotlin.math.roundToInt

class SelectChapterGlowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clipPath = Path()
    
    private var baseLevel = 0f
    private var overlayLevel = 0f
    
    private var minHeightPx = 0
    private var maxHeightPx = 0
    private var baseHeightPx = 0
    private var overlayHeightPx = 0
    
    private var cornerRadius = 0f
    
    /**
     * Overlay level that separates line mode from tall-glow mode; it is also where the overlay
     * height interpolation starts.
     */
    private val lineThreshold = 0.65f
    
    private val glowColor = Color.argb(220, 255, 170, 40) 

    init {
        // BlurMaskFilter needs software rendering
        setLayerType(LAYER_TYPE_SOFTWARE, paint)
        // The blur radius is 8dp, so every shape drawn with this paint gets the same softened edge
        // on any density.
        paint.maskFilter = BlurMaskFilter(8f * resources.displayMetrics.density, BlurMaskFilter.Blur.NORMAL)
    }

    fun setBaseLevel(level: Float) {
        // Levels are clamped only from below, so values above 1 raise the alpha further and push
        // the overlay height past the max.
        this.baseLevel = level.coerceAtLeast(0f)
        updateBaseHeight()
        invalidate()
    }

    fun setOverlayLevel(level: Float) {
        this.overlayLevel = level.coerceAtLeast(0f)
        updateOverlayHeight()
        invalidate()
    }

    fun setMinGlowHeight(height: Int) {
        this.minHeightPx = height
        updateBaseHeight()
    }

    fun setMaxGlowHeight(height: Int) {
        this.maxHeightPx = height
        updateBaseHeight()
        updateOverlayHeight()
    }

    fun setCornerRadius(radius: Float) {
        this.cornerRadius = radius
        invalidate()
    }

    private fun updateBaseHeight() {
        val effectiveMax = if (maxHeightPx > 0) maxHeightPx else minHeightPx
        // Base height does not depend on baseLevel: it is the max height when one is set,
        // otherwise the min, and never below the min. baseLevel only changes the base alpha.
        baseHeightPx = effectiveMax.coerceAtLeast(minHeightPx)
        updateLayoutHeight()
    }

    private fun updateOverlayHeight() {
        val effectiveMax = if (maxHeightPx > 0) maxHeightPx else minHeightPx
        overlayHeightPx = if (overlayLevel <= lineThreshold) {
            minHeightPx
        } else {
            // Example: min 20, max 60 and level 0.825 give ratio 0.175 / 0.35 = 0.5 and height 40;
            // level 1 reaches 60.
            val ratio = (overlayLevel - lineThreshold) / (1f - lineThreshold)
            (minHeightPx + (effectiveMax - minHeightPx) * ratio).roundToInt().coerceAtLeast(minHeightPx)
        }
        updateLayoutHeight()
    }

    private fun updateLayoutHeight() {
        // Size the view to the tallest glow height and reset any vertical offset
        if (minHeightPx == 0) return
        val currentHeight = (if (maxHeightPx > 0) maxHeightPx else minHeightPx)
        // Nothing changes before layout params exist. The params are rewritten only when the
        // height differs, so repeated setter calls do not each request a layout.
        if (layoutParams != null && layoutParams.height != currentHeight) {
            val lp = layoutParams
            lp.height = currentHeight
            layoutParams = lp
        }
        
        translationY = 0f
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0f || h <= 0f) return

        val strokeWidth = 0f
        val drawWidth = (w - strokeWidth).coerceAtLeast(0f)
        if (drawWidth <= 0f) return

        val r = cornerRadius
        
        clipPath.reset()
        // All drawing below is clipped to this rounded rect until restore.
        clipPath.addRoundRect(0f, 0f, w, h, floatArrayOf(r, r, r, r, r, r, r, r), Path.Direction.CW)

        canvas.save()
        canvas.clipPath(clipPath)

        // 1. Base glow: a bottom-up gradient shape with a curved top
        paint.shader = LinearGradient(
            0f, h, 0f, 0f,
            intArrayOf(glowColor, Color.argb(0, 255, 214, 0)),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        // Alpha scales the gradient colors: baseLevel 0 gives 70 and 1 gives 210.
        paint.alpha = (70 + 140 * baseLevel).roundToInt()
        val currentMinHeight = baseHeightPx.toFloat().coerceAtLeast(minHeightPx.toFloat())
        // The sides rise to 60% of the glow height, the curve's control point to the full height
        val baseCurveBottom = h - currentMinHeight
        val baseSidesHeight = h - currentMinHeight * 0.6f
        
        baseShapePath.reset()
        baseShapePath.moveTo(0f, h)
        baseShapePath.lineTo(0f, baseSidesHeight)
        // With the sides at 60% and the control point at 100% of the height, the apex at mid-width
        // reaches 80%. For a 50px glow, the sides stand 30px and the apex 40px above the bottom.
        baseShapePath.quadTo(
            drawWidth / 2f,
            baseCurveBottom,
            w,
            baseSidesHeight
        )
        baseShapePath.lineTo(w, h)
        baseShapePath.close()
        canvas.drawPath(baseShapePath, paint)

        // 2. Middle line below the threshold, or 3. taller overlay glow above it
        if (overlayLevel > 0f) {
            // t is the overlay level as a fraction of the threshold, so 0.325 gives a line half
            // the view wide. At exactly 0.65, t is 1 and the tall branch draws at min height.
            val t = (overlayLevel / lineThreshold).coerceAtLeast(0f)
            val currentOverlayHeight = overlayHeightPx.toFloat().coerceAtLeast(minHeightPx.toFloat())
            
            if (t < 1f) {
                // A centered line that widens with the level
                val lineWidth = drawWidth * t
                val centerX = w / 2f
                val lineLeftX = centerX - lineWidth / 2f
                val lineRightX = centerX + lineWidth / 2f
                
                paint.shader = LinearGradient(
                    lineLeftX, 0f, lineRightX, 0f,
                    intArrayOf(Color.TRANSPARENT, glowColor, Color.TRANSPARENT),
                    floatArrayOf(0f, 0.5f, 1f),
                    Shader.TileMode.CLAMP
                )
                paint.alpha = (150 + 90 * overlayLevel).roundToInt()
                
                // The line fills only the bottom band of minHeightPx and fades to transparent at
                // both ends.
                canvas.drawRect(
                    lineLeftX,
                    h - minHeightPx,
                    lineRightX,
                    h,
                    paint
                )
            } else {
                val overlayTop = h - currentOverlayHeight
                val sidesHeight = h - currentOverlayHeight * 0.6f
                
                paint.shader = LinearGradient(
                    0f, h, 0f, overlayTop,
                    intArrayOf(glowColor, Color.argb(0, 255, 214, 0)),
                    floatArrayOf(0f, 1f),
                    Shader.TileMode.CLAMP
                )
                // Level 0.65 gives alpha 132, and level 1 gives 160.
                paint.alpha = (80 + 80 * overlayLevel).roundToInt()
                
                overlayShapePath.reset()
                overlayShapePath.moveTo(0f, h)
                overlayShapePath.lineTo(0f, sidesHeight)
                overlayShapePath.quadTo(
                    drawWidth / 2f,
                    overlayTop,
                    w,
                    sidesHeight
                )
                overlayShapePath.lineTo(w, h)
                overlayShapePath.close()
                canvas.drawPath(overlayShapePath, paint)
            }
        }

        canvas.restore()
    }
    
    /**
     * These paths are reused each frame. They are declared after onDraw but initialized during
     * construction, so they exist before any draw.
     */
    private val baseShapePath = Path()
    private val overlayShapePath = Path()
}
