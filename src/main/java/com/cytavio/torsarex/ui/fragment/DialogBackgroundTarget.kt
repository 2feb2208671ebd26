/*
 * Takes a loaded bitmap and installs it as the view's background, clipped to a shape with rounded
 * top corners and a triangular arrow rising to a target point. The drawable rebuilds its path and
 * the bitmap's scale-and-center matrix in setBounds, so draw only fills that stored path twice,
 * once with the bitmap shader and once with an overlay color. Alpha and color filter changes reach
 * only the bitmap paint, never the overlay.
 */
package com.cytavio.torsarex.ui.fragment

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cytavio.torsarex.R

import kotlin.ReplaceWith
import kotlin.math.max

/**
 * targetX and targetY mark the arrow tip in view coordinates; arrowHeight is the gap between that
 * tip and the rectangle's top edge.
 */
class DialogBackgroundTarget(
    private val view: View,
    private val targetY: Int,
    private val arrowHeight: Float,
    private val radius: Float,
    private val targetX: Int,
    private val arrowWidth: Float,
    private val fragment: GameFragment
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        view.background = object : Drawable() {
            private val bgPaint =
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    shader = BitmapShader(
                        resource,
                        Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP
                    )
                }
            private val bgPath = Path()

            override fun draw(canvas: Canvas) {
                // 先绘制背景图，再叠加一层半透明遮罩
                canvas.drawPath(bgPath, bgPaint)

                // The overlay paint is built on every draw from the fragment's context, and
                // requireContext throws if the fragment is not attached when drawing happens.
                canvas.drawPath(bgPath, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = ContextCompat.getColor(fragment.requireContext(), R.color.game_overlay_soft)
                    style = Paint.Style.FILL
                })
            }

            override fun setAlpha(alpha: Int) {
                bgPaint.alpha = alpha
            }

            override fun setColorFilter(colorFilter: ColorFilter?) {
                bgPaint.colorFilter = colorFilter
            }

            @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat"))
            override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

            override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
                super.setBounds(left, top, right, bottom)
                // Reset first so repeated bounds changes do not stack old shapes onto the same
                // path.
                bgPath.reset()
                // 背景矩形顶部位于箭头尖端下方一个箭头高度处
                val yFromTop = targetY + arrowHeight
                // 图片等比缩放铺满矩形并居中
                val matrix = Matrix()
                val scaleX = (right - left).toFloat() / resource.width
                val scaleY = (bottom - yFromTop) / resource.height
                // Example: width 400, bottom 600, yFromTop 100, bitmap 200x200 gives scaleX 2,
                // scaleY 2.5, scale 2.5, so the image is 500 wide, dx is -50 (equal crop on both
                // sides) and dy is 100.
                val scale = max(scaleX, scaleY)
                val dx = ((right - left) - resource.width * scale) * 0.5f
                val dy = ((bottom - yFromTop) - resource.height * scale) * 0.5f + yFromTop
                matrix.setScale(scale, scale)
                matrix.postTranslate(dx, dy)
                bgPaint.shader?.setLocalMatrix(matrix)

                // 左上、右上为圆角，左下、右下为直角，顶部加指向目标的箭头
                val bgRect = RectF(left.toFloat(), yFromTop, right.toFloat(), bottom.toFloat())
                // If the arrow tip sits so low that the rectangle has no height, the path stays
                // empty and nothing is drawn.
                if (bgRect.bottom > bgRect.top) {
                    bgPath.addRoundRect(
                        bgRect,
                        floatArrayOf(
                            radius,radius,
                            radius,radius,
                            0f,0f,
                            0f,0f), Path.Direction.CW)
                    // The arrow is a separate closed triangle whose base lies on the rectangle's
                    // top edge, centered on targetX.
                    bgPath.moveTo(targetX - arrowWidth / 2, yFromTop)
                    bgPath.lineTo(targetX.toFloat(), targetY.toFloat())
                    bgPath.lineTo(targetX + arrowWidth / 2, yFromTop)
                    bgPath.close()
                }
            }
        }
    }

    /**
     * The installed background is left on the view when the load is cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
