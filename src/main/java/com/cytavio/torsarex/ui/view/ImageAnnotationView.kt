/*
 * Draws read-only annotations over the displayed image: each gets a dot at a fractional position,
 * a connector line and a rounded word label. Labels are laid out lazily inside onDraw and cached
 * until the annotations, the image rect or the view size change. The animations only rescale the
 * dots and one label, then redraw. Touches are matched against the cached label boxes first, then
 * the dots, and a hit pulses that label and calls the click listener.
 */
package com.cytavio.torsarex.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.cytavio.torsarex.R
import com.cytavio.torsarex.network.dto.AnnotationResponse

/**
 * 只读标注视图：在图片上画出标注点、连接线和单词标签，点会呼吸闪动；点按标签或点时
 * 该标签做一次放大反馈并回调点击监听。
 */
class ImageAnnotationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Kept in the given order; layout and both hit tests walk this order.
     */
    private val annotations = mutableListOf<AnnotationResponse>()
    /**
     * Filled only by layOutLabels. Between setAnnotations and the next draw, taps can hit dots but
     * not labels.
     */
    private val labelRects = mutableMapOf<AnnotationResponse, RectF>()
    /**
     * Rebuilt together with labelRects; onDraw draws from this list alone.
     */
    private val placedLabels = mutableListOf<PlacedLabel>()
    /** The image rect and view size that placedLabels were laid out for; null until the next layout. */
    private var laidOutFor: Triple<RectF, Int, Int>? = null
    private var onAnnotationClickListener: ((AnnotationResponse) -> Unit)? = null

    private val density = resources.displayMetrics.density
    /**
     * At density 2 this is 12 px. The reserved circle around a dot is then 19.2 px (×1.6), and the
     * tap circle is 36 px (×3).
     */
    private val dotRadius = 6f * density
    private val labelPadding = 6f * density
    private val lineLength = 40f * density

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.white) }
    private val dotStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.black)
        style = Paint.Style.STROKE
        strokeWidth = 2f * density
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.white)
        strokeWidth = 2f * density
    }
    private val labelBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x99000000.toInt() }
    private val labelTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.white)
        textSize = 14f * density
        isFakeBoldText = true
    }

    // 呼吸动画：点半径的缩放系数
    private var breathScale = 1f
    /**
     * A new animator is created on each attach and cancelled on detach.
     */
    private var breathAnimator: ValueAnimator? = null

    // 点击反馈：当前放大的标签与其缩放系数
    private var feedbackAnnotation: AnnotationResponse? = null
    /**
     * Applies only to feedbackAnnotation's label; every other label draws at scale 1.
     */
    private var feedbackScale = 1f
    private var feedbackAnimator: ValueAnimator? = null

    fun setAnnotations(annotations: List<AnnotationResponse>) {
        this.annotations.clear()
        this.annotations.addAll(annotations)
        labelRects.clear()
        // Clearing this forces the next onDraw to lay the labels out again, even if the image and
        // size are unchanged.
        laidOutFor = null
        invalidate()
    }

    fun setOnAnnotationClickListener(listener: (AnnotationResponse) -> Unit) {
        onAnnotationClickListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The dot radius swings between 0.8 and 1.25 of dotRadius, 4.8dp to 7.5dp, taking 900 ms
        // each way, until the view is detached.
        breathAnimator = ValueAnimator.ofFloat(0.8f, 1.25f).apply {
            duration = 900
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(ImageAnnotationAnimatorListener(this@ImageAnnotationView, 0))
            start()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling both animators stops them from invalidating a detached view.
        breathAnimator?.cancel()
        feedbackAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    /** 图片在视图中的实际绘制区域（按当前 scaleType 的矩阵换算）。 */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn over a missing or unsized drawable.
        val image = drawnImageRect() ?: return
        // Triple compares the RectF and both sizes by value, so a new but equal image rect does
        // not trigger a relayout.
        if (laidOutFor != Triple(image, width, height)) layOutLabels(image)
        for (label in placedLabels) {
            canvas.drawLine(label.dotX, label.dotY, label.position.x, label.position.y, linePaint)
            // The outline ring is drawn first, then the fill 1 px smaller on top, leaving a thin
            // dark edge.
            canvas.drawCircle(label.dotX, label.dotY, dotRadius * breathScale, dotStrokePaint)
            canvas.drawCircle(label.dotX, label.dotY, dotRadius * breathScale - 1f, dotPaint)

            val rect = label.rect
            val scale = if (label.annotation == feedbackAnnotation) feedbackScale else 1f
            canvas.save()
            // Scaling about the box centre enlarges the box and the text in place. Save and
            // restore keep the scale from leaking into the next label.
            canvas.scale(scale, scale, rect.centerX(), rect.centerY())
            canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, labelBackgroundPaint)
            canvas.drawText(label.annotation.word, label.position.x, label.textY, labelTextPaint)
            canvas.restore()
        }
    }

    /**
     * Places every label beside its dot, clear of the dots and of the labels placed before it.
     * Runs only when the annotations, the image rect or the view size change; the animations
     * just redraw the result.
     */
    private fun layOutLabels(image: RectF) {
        // Recorded first, so the check in onDraw matches on the following frames.
        laidOutFor = Triple(image, width, height)
        labelRects.clear()
        placedLabels.clear()
        // Every dot is reserved up front with a margin of 1.6 radii, so no label covers a dot that
        // is placed later in the loop.
        val occupied = annotations.map {
            AnnotationLabelLayoutHelper.createCircleRect(image.left + it.positionX * image.width(), image.top + it.positionY * image.height(), dotRadius * 1.6f)
        }.toMutableList()
        val fm = labelTextPaint.fontMetrics
        val textHeight = fm.descent - fm.ascent
        for (annotation in annotations) {
            // Positions are fractions of the drawn image: left 10, width 200 and positionX 0.5
            // give dotX 110.
            val dotX = image.left + annotation.positionX * image.width()
            val dotY = image.top + annotation.positionY * image.height()
            val metrics = AnnotationLabelLayoutHelper.LabelMetrics(labelTextPaint.measureText(annotation.word), textHeight)
            val config = AnnotationLabelLayoutHelper.Config(
                metrics, dotX, dotY, width.toFloat(), height.toFloat(), lineLength, labelPadding,
                minLabelGap = 2f * density, connectorGap = 2f * density, occupiedAreas = occupied
            )
            val labelPos = AnnotationLabelLayoutHelper.calculatePosition(dotX, dotY, config)
            val rect = AnnotationLabelLayoutHelper.createLabelRect(labelPos, config)
            // Each placed label joins the occupied areas, so later labels keep clear of earlier
            // ones.
            occupied.add(rect)
            labelRects[annotation] = rect
            // Subtracting half of ascent plus descent centres the text on position.y. For example,
            // ascent -13 and descent 3 put the baseline 5 px lower.
            placedLabels += PlacedLabel(annotation, dotX, dotY, labelPos, labelPos.y - (fm.ascent + fm.descent) / 2, rect)
        }
    }

    /** One annotation as laid out: its dot, the label's left edge at its vertical centre where the connector ends, the text baseline and the label box. */
    private class PlacedLabel(
        val annotation: AnnotationResponse,
        val dotX: Float,
        val dotY: Float,
        val position: PointF,
        val textY: Float,
        val rect: RectF
    )

    override fun onTouchEvent(event: MotionEvent): Boolean {
        /**
         * Claiming ACTION_DOWN only over a label or dot keeps the gesture. Elsewhere the false
         * return means this view gets none of the gesture's later events.
         */
        if (event.action == MotionEvent.ACTION_DOWN) return findAnnotation(event.x, event.y) != null
        /**
         * Other actions go to the default ImageView handling.
         */
        if (event.action != MotionEvent.ACTION_UP) return super.onTouchEvent(event)
        /**
         * The release point decides the annotation. A press on one label and a release on another
         * selects the second; a release on empty space selects nothing.
         */
        val annotation = findAnnotation(event.x, event.y) ?: return false
        /**
         * Fires any click listener and the accessibility click event before the pulse and the
         * callback.
         */
        performClick()
        startLabelFeedback(annotation)
        onAnnotationClickListener?.invoke(annotation)
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    /** 先找标签，再找点（点的触摸范围放大到三倍半径）。 */
    private fun findAnnotation(x: Float, y: Float): AnnotationResponse? {
        // The map keeps insertion order, so where boxes overlap the label placed last wins.
        labelRects.entries.lastOrNull { it.value.contains(x, y) }?.let { return it.key }
        val image = drawnImageRect() ?: return null
        // The tap radius is three plain dot radii and ignores the breathing scale.
        return annotations.lastOrNull {
            val dx = image.left + it.positionX * image.width() - x
            val dy = image.top + it.positionY * image.height() - y
            dx * dx + dy * dy <= (dotRadius * 3) * (dotRadius * 3)
        }
    }

    private fun startLabelFeedback(annotation: AnnotationResponse) {
        // Only one label pulses at a time; a new tap cuts the previous pulse short.
        feedbackAnimator?.cancel()
        feedbackAnnotation = annotation
        // The scale rises from 1 to 1.2 and returns to 1 within 300 ms.
        feedbackAnimator = ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
            duration = 300
            addUpdateListener(ImageAnnotationAnimatorListener(this@ImageAnnotationView, 1))
            start()
        }
    }

    companion object {
        @JvmStatic
        fun startBreathAnimationLambda(view: ImageAnnotationView, animator: ValueAnimator) {
            // The cast holds because the breathing animator is a float animator.
            view.breathScale = animator.animatedValue as Float
            view.invalidate()
        }

        @JvmStatic
        fun labelFeedbackBreathAnimationLambda(view: ImageAnnotationView, animator: ValueAnimator) {
            // The cast holds because the feedback animator is also a float animator.
            view.feedbackScale = animator.animatedValue as Float
            view.invalidate()
        }
    }
}

/** Where the image is drawn inside this view, after its scale and padding; null without a sized image. */
internal fun ImageView.drawnImageRect(): RectF? {
    val d = drawable ?: return null
    // Drawables without an intrinsic size, such as colour drawables that report -1, give null.
    if (d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return null
    val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
    // The image matrix does not include padding, so padding is added afterwards. A 100×50 drawable
    // scaled by 2 with padding 8 yields (8, 8, 208, 108).
    imageMatrix.mapRect(rect)
    rect.offset(paddingLeft.toFloat(), paddingTop.toFloat())
    return rect
}
