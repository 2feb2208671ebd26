/*
 * Places a hint button in the bottom-left corner and fans the visible option buttons out on an arc
 * around it, then draws a dashed curve ending in a dot from the button to each option. onLayout
 * places the anchor first, because each option's spot is computed from the anchor's laid-out
 * centre. onDraw looks up the same anchor and visible options to draw the connectors. Options are
 * found by a fixed id order, and their place in that order decides their arc slot. If no view has
 * the anchor id, nothing is laid out or drawn.
 */
package com.cytavio.torsarex.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.cytavio.torsarex.R
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * 线索按钮浮层。
 * 统一管理线索按钮的弧形布局、圆点连线绘制。
 */
class ImageWritingHintMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val connectorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.image_writing_primary)
        // An alpha of 105 out of 255 keeps the dashed line faint; the dashes are 3 dp long with 5
        // dp gaps.
        alpha = 105
        strokeWidth = dp(1.5f)
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(dp(3f), dp(5f)), 0f)
    }

    private val endpointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.image_writing_primary)
        alpha = 180
    }

    init {
        // ViewGroup skips onDraw by default, so this call is needed for the connectors to appear.
        setWillNotDraw(false)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Each child is measured against this view's full spec; GONE children are skipped.
        forEachVisibleChild { child ->
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
        setMeasuredDimension(
            resolveSize(widthSize, widthMeasureSpec),
            resolveSize(heightSize, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val anchor = findViewById<View>(R.id.btn_hint) ?: return
        layoutAnchor(anchor)
        layoutVisibleOptions(anchor)
    }

    override fun onDraw(canvas: Canvas) {
        // onDraw runs before the children are drawn, so the connectors lie beneath the buttons.
        super.onDraw(canvas)
        val anchor = findViewById<View>(R.id.btn_hint) ?: return
        visibleOptions().forEach { option -> drawConnector(canvas, anchor, option) }
    }

    private fun layoutAnchor(anchor: View) {
        val left = paddingLeft
        // The anchor sits on the bottom padding edge; its margins are not applied.
        val top = height - paddingBottom - anchor.measuredHeight
        anchor.layout(left, top, left + anchor.measuredWidth, top + anchor.measuredHeight)
    }

    private fun layoutVisibleOptions(anchor: View) {
        val options = visibleOptions()
        options.zip(optionPositions(options.size)).forEach { (option, position) ->
            layoutOption(option, anchor, position.first, position.second)
        }
    }

    private fun optionPositions(optionCount: Int): List<Pair<Float, Float>> {
        // Two visible options use a closer two-slot arc, and any other count uses the four-slot
        // arc. zip drops slots beyond the option count, so one or three options take the first
        // slots.
        return if (optionCount == 2) compactOptionPositions() else fullOptionPositions()
    }

    private fun compactOptionPositions(): List<Pair<Float, Float>> {
        return listOf(
            98f to -18f,
            138f to -55f
        )
    }

    private fun fullOptionPositions(): List<Pair<Float, Float>> {
        // Each pair is a radius in dp and an angle in degrees. Screen y grows downward, so
        // negative angles point up and to the right of the anchor: 118 dp at -31 degrees lands
        // about 101 dp right and 61 dp up.
        return listOf(
            80f to 0f,
            118f to -31f,
            156f to -52f,
            190f to -68f
        )
    }

    private fun layoutOption(option: View, anchor: View, radius: Float, angle: Float) {
        val (centerX, centerY) = optionCenter(anchor, radius, angle)
        val left = (centerX - option.measuredWidth / 2f).roundToInt()
        val top = (centerY - option.measuredHeight / 2f).roundToInt()
        option.layout(left, top, left + option.measuredWidth, top + option.measuredHeight)
    }

    private fun optionCenter(anchor: View, radius: Float, angle: Float): Pair<Float, Float> {
        val radians = Math.toRadians(angle.toDouble())
        val anchorCenterX = anchor.left + anchor.width / 2f
        val anchorCenterY = anchor.top + anchor.height / 2f
        val centerX = anchorCenterX + dp(radius) * cos(radians).toFloat()
        val centerY = anchorCenterY + dp(radius) * sin(radians).toFloat()
        return centerX to centerY
    }

    private fun visibleOptions(): List<View> {
        // This order decides which slot each option gets. Missing ids are dropped and only VISIBLE
        // views count, so an INVISIBLE option frees its slot as well.
        return listOf(R.id.btn_hint_original, R.id.btn_hint_pattern, R.id.btn_hint_meaning, R.id.btn_hint_keywords)
            .mapNotNull { findViewById<View>(it) }
            .filter { it.visibility == VISIBLE }
    }

    private fun forEachVisibleChild(block: (View) -> Unit) {
        repeat(childCount) { index ->
            getChildAt(index).takeIf { it.visibility != GONE }?.let(block)
        }
    }

    private fun drawConnector(canvas: Canvas, anchor: View, option: View) {
        // The line starts in the anchor's upper-right area and ends at the middle of the option's
        // left edge. x and y include translation, so the connectors follow moved or animated
        // buttons.
        val startX = anchor.x + anchor.width * 0.78f
        val startY = anchor.y + anchor.height * 0.28f
        val endX = option.x
        val endY = option.y + option.height / 2f
        val path = createConnectorPath(startX, startY, endX, endY)
        canvas.drawPath(path, connectorPaint)
        canvas.drawCircle(endX, endY, dp(3f), endpointPaint)
    }

    private fun createConnectorPath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
        return Path().apply {
            moveTo(startX, startY)
            // Control points set 20 dp out horizontally from each end make the curve leave and
            // arrive level.
            cubicTo(startX + dp(20f), startY, endX - dp(20f), endY, endX, endY)
        }
    }

    private fun dp(value: Float): Float {
        return value * resources.displayMetrics.density
    }

    /**
     * measureChildWithMargins needs MarginLayoutParams, so these overrides give every child that
     * type.
     */
    override fun checkLayoutParams(params: LayoutParams): Boolean = params is MarginLayoutParams

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(params: LayoutParams): LayoutParams = MarginLayoutParams(params)
}
