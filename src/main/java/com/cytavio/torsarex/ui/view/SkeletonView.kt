/*
 * Draws a gray rounded placeholder with a white band sweeping across it from left to right every
 * 1.5 seconds. The animator is built in init, started on attach and cancelled on detach; each
 * frame it stores a 0 to 1 fraction and invalidates. onSizeChanged builds the band's gradient for
 * the current width, and onDraw shifts that gradient by the fraction.
 */
package com.cytavio.torsarex.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.cytavio.torsarex.R

class SkeletonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shimmerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * This radius is in raw pixels and is not scaled by screen density.
     */
    private val cornerRadius = 8f

    private var shimmerOffset = 0f
    private var shimmerAnimator: ValueAnimator? = null

    private val baseColor = ContextCompat.getColor(context, R.color.light_gray)
    private val shimmerColor = ContextCompat.getColor(context, R.color.white)

    init {
        paint.color = baseColor
        setupShimmerAnimation()
    }

    private fun setupShimmerAnimation() {
        shimmerAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1500 // 闪烁动画周期：1.5秒
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener { animation ->
                shimmerOffset = animation.animatedValue as Float
                invalidate()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startShimmer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops redraws while detached, and reattaching starts the sweep again.
        stopShimmer()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制骨架背景
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        // 绘制闪烁效果
        canvas.save()

        // 计算闪烁条纹的位置 - 从左边外部完全移动到右边外部
        val stripeWidth = width * 0.3f // 条纹宽度占总宽度的30%
        val totalDistance =
            width + 2 * stripeWidth // 总移动距离 = 容器宽度 + 2倍条纹宽度，确保从左边完全出现到右边完全消失
        val startOffset = -stripeWidth // 起始位置：条纹完全在左边外
        // Example: with width 200 the stripe is 60 and the distance 320, so the offset runs from
        // -60 to 260.
        val currentOffset = startOffset + shimmerOffset * totalDistance
        // Translating the canvas moves the shader, whose bright center sits at 0 in its own space,
        // to currentOffset. Offsetting the rect by the opposite amount keeps the shape itself in
        // place.
        canvas.translate(currentOffset, 0f)

        // 绘制闪烁条纹
        rect.offset(-currentOffset, 0f)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shimmerPaint)

        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 创建闪烁效果的渐变
        val stripeWidth = width * 0.3f // 条纹宽度保持为容器宽度的30%
        // The gradient is brightest at 0 and fades to the base color at plus or minus stripeWidth.
        // CLAMP fills both sides beyond that with the base color, so only the band stands out from
        // the background.
        val shader = LinearGradient(
            -stripeWidth, 0f, stripeWidth, 0f, intArrayOf(
                baseColor, shimmerColor, baseColor
            ), floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP
        )
        shimmerPaint.shader = shader
    }

    fun startShimmer() {
        shimmerAnimator?.start()
    }

    fun stopShimmer() {
        shimmerAnimator?.cancel()
    }
}
