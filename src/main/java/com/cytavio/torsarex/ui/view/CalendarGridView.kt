/*
 * Draws one month as a fixed grid of six rows and seven columns, with day numbers starting on
 * Sunday, and reports taps on a day to a listener. Callers set the year and a 1-based month, the
 * punched days and the selected day. Each setter stores its value and invalidates, and nothing is
 * drawn while year or month is still 0. onMeasure fixes the cell width and row height, and onDraw,
 * drawDay and findDayAt all use them, so drawing and hit testing share one geometry. Each day's
 * look comes from one priority order (selected, punched, today, then missed), used alike for
 * background and text.
 */
package com.cytavio.torsarex.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.google.android.material.color.MaterialColors
import com.cytavio.torsarex.R
import java.util.Calendar

class CalendarGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Both stay 0 until setYearMonth is called; month is 1-based, matching todayMonth and the
     * month - 1 passed to Calendar.set.
     */
    private var year = 0
    private var month = 0
    /**
     * Holds its own copy of the caller's set, replaced whole by setPunchedDays.
     */
    private val punchedDays = mutableSetOf<Int>()
    private var selectedDay: Int? = null
    private var cellWidth = 0f
    private var rowHeight = 0f
    /**
     * Read once when the view is built; today's year, month and day below are fixed from then on.
     */
    private val todayCalendar = Calendar.getInstance()
    private val todayYear = todayCalendar.get(Calendar.YEAR)
    private val todayMonth = todayCalendar.get(Calendar.MONTH) + 1
    private val todayDay = todayCalendar.get(Calendar.DAY_OF_MONTH)

    private var onDateClickListener: ((Int) -> Unit)? = null

    /**
     * Reused by drawRoundCell for every cell, so drawing creates no rectangle per day.
     */
    private val cellRect = RectF()
    /**
     * Set to six in onMeasure and used by findDayAt to bound the row index.
     */
    private var rows = 0

    private val punchPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val missedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val todayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val punchedTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val todayTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val missedTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // Colours are resolved once here, after the view is marked clickable, rather than on every
        // draw.
        isClickable = true
        configureBackgroundPaints()
        configureTextPaints()
    }

    /**
     * Expects a 1-based month; a 0 for either value makes onDraw draw nothing and findDayAt return
     * null.
     */
    fun setYearMonth(year: Int, month: Int) {
        this.year = year
        this.month = month
        requestLayout()
        invalidate()
    }

    fun setPunchedDays(days: Set<Int>) {
        punchedDays.clear()
        punchedDays.addAll(days)
        invalidate()
    }

    /**
     * Null clears the selection; a day outside the month is never matched, since drawing only
     * visits days 1 to daysInMonth.
     */
    fun setSelectedDay(day: Int?) {
        selectedDay = day
        invalidate()
    }

    /**
     * The listener receives the tapped day of the month, from 1 to daysInMonth; null removes it.
     */
    fun setOnDateClickListener(listener: ((Int) -> Unit)?) {
        onDateClickListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Width is taken from the spec size whatever its mode, and cellWidth must be set before
        // resolveRowHeight, which clamps against it.
        cellWidth = width / COLUMN_COUNT.toFloat()
        // Six rows fit any month: a 31-day month starting in the last column ends at offset 6 + 30
        // = 36, which is row 5.
        rows = DEFAULT_ROW_COUNT
        rowHeight = resolveRowHeight(heightMeasureSpec)
        // At density 2 with a 700 px width and no exact height, cellWidth is 100 and the 52 dp cap
        // (104 px) drops to 100. The 42 dp floor (84 px) leaves it there, so the view is 600 px
        // tall.
        setMeasuredDimension(width, (rowHeight * DEFAULT_ROW_COUNT).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        if (year == 0 || month == 0) return
        // Text size is derived from rowHeight on each draw, so it follows the latest measure.
        updateTextSize()
        drawCalendarDays(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = when (event.actionMasked) {
        // Returning true on down is what lets the view receive the matching up event.
        MotionEvent.ACTION_DOWN -> true
        // The day is taken from where the finger lifts; moves in between fall through to View's
        // own handling.
        MotionEvent.ACTION_UP -> handleDateClick(event.x, event.y)
        else -> super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    companion object {
        private const val COLUMN_COUNT = 7
        private const val DEFAULT_ROW_COUNT = 6
        private const val MIN_CELL_HEIGHT_DP = 42
        private const val MAX_CELL_HEIGHT_DP = 52
    }

    private fun configureBackgroundPaints() {
        val primaryColor = ContextCompat.getColor(context, R.color.home_primary_strong)
        val primarySoftColor = ContextCompat.getColor(context, R.color.home_chip_gradient_end)
        punchPaint.setFill(primaryColor)
        // An alpha of 72 out of 255 gives a translucent tint of the primary colour for the
        // selected cell.
        selectedPaint.setFill(ColorUtils.setAlphaComponent(primaryColor, 72))
        missedPaint.setFill(primarySoftColor)
        // Today is marked by an outlined ring 1.4 dp wide instead of a fill.
        todayPaint.setStroke(primaryColor, dp(1.4f))
    }

    private fun configureTextPaints() {
        val primaryColor = ContextCompat.getColor(context, R.color.home_primary_strong)
        // Theme colours are read through this view, so they follow the Material theme of its
        // context.
        val onSurface = MaterialColors.getColor(this, com.google.android.material.R.attr.colorOnSurface)
        val onSurfaceVariant = MaterialColors.getColor(this, com.google.android.material.R.attr.colorOnSurfaceVariant)
        textPaint.setText(onSurface)
        missedTextPaint.setText(onSurfaceVariant)
        todayTextPaint.setText(primaryColor, bold = true)
        selectedTextPaint.setText(primaryColor, bold = true)
        punchedTextPaint.setText(ContextCompat.getColor(context, android.R.color.white), bold = true)
    }

    private fun updateTextSize() {
        // Capped at 16 dp: with a rowHeight of 100 px at density 2, 0.34 x 100 = 34 px loses to 32
        // px.
        val textSize = kotlin.math.min(rowHeight * 0.34f, dp(16f))
        listOf(textPaint, punchedTextPaint, todayTextPaint, selectedTextPaint, missedTextPaint).forEach { paint ->
            paint.textSize = textSize
        }
    }

    private fun drawCalendarDays(canvas: Canvas) {
        // Day 1 goes in the column of its weekday, and each later day moves one column right,
        // wrapping to the next row after the seventh column.
        var dayOfWeek = firstDayOfWeek
        var row = 0
        for (day in 1..daysInMonth) {
            drawDay(canvas, day, dayOfWeek, row)
            dayOfWeek += 1
            if (dayOfWeek == COLUMN_COUNT) {
                dayOfWeek = 0
                row += 1
            }
        }
    }

    private fun drawDay(canvas: Canvas, day: Int, col: Int, row: Int) {
        val cx = col * cellWidth + cellWidth / 2f
        val cy = row * rowHeight + rowHeight / 2f
        val textPaint = chooseTextPaint(day)

        drawDayBackground(canvas, day, cx, cy)
        drawDayText(canvas, day, cx, cy, textPaint)
    }

    private fun drawDayBackground(canvas: Canvas, day: Int, cx: Float, cy: Float) {
        // The radius is 38% of the smaller cell side, so the circle fits both across and down.
        val circleRadius = kotlin.math.min(cellWidth, rowHeight) * 0.38f
        // Only the first matching case draws, in the same order as chooseTextPaint, so background
        // and text colour always agree.
        when {
            selectedDay == day -> canvas.drawRoundCell(cx, cy, selectedPaint)
            day in punchedDays -> canvas.drawCircle(cx, cy, circleRadius, punchPaint)
            // A stroke is centred on its path, so shrinking by the stroke width keeps the ring
            // inside the circle size used for punched days.
            isToday(day) -> canvas.drawCircle(cx, cy, circleRadius - todayPaint.strokeWidth, todayPaint)
            isMissedDay(day) -> canvas.drawRoundCell(cx, cy, missedPaint)
        }
    }

    private fun Paint.setFill(colorInt: Int) {
        style = Paint.Style.FILL
        color = colorInt
    }

    private fun Paint.setStroke(colorInt: Int, width: Float) {
        style = Paint.Style.STROKE
        color = colorInt
        strokeWidth = width
    }

    private fun Paint.setText(colorInt: Int, bold: Boolean = false) {
        textAlign = Paint.Align.CENTER
        color = colorInt
        isFakeBoldText = bold
    }

    private fun Canvas.drawRoundCell(cx: Float, cy: Float, paint: Paint) {
        // The rounded block covers 78% of the cell width and 72% of its height with 14 dp corners,
        // leaving a gap to neighbouring cells.
        val cellRectWidth = cellWidth * 0.78f
        val cellRectHeight = rowHeight * 0.72f
        val halfWidth = cellRectWidth / 2f
        val halfHeight = cellRectHeight / 2f
        cellRect.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight)
        drawRoundRect(cellRect, dp(14f), dp(14f), paint)
    }

    private fun drawDayText(canvas: Canvas, day: Int, cx: Float, cy: Float, paint: Paint) {
        val fontMetrics = paint.fontMetrics
        // Ascent is negative, so (descent - ascent) / 2 - descent centres the text's
        // ascent-to-descent box on cy. With ascent -30 and descent 8, the baseline sits 11 px
        // below cy.
        val baseline = cy + (fontMetrics.descent - fontMetrics.ascent) / 2f - fontMetrics.descent
        canvas.drawText(day.toString(), cx, baseline, paint)
    }

    private fun chooseTextPaint(day: Int): Paint {
        return when {
            selectedDay == day -> selectedTextPaint
            day in punchedDays -> punchedTextPaint
            isToday(day) -> todayTextPaint
            isMissedDay(day) -> missedTextPaint
            else -> textPaint
        }
    }

    /**
     * Taps on blank cells or outside the grid are still consumed and return true, but neither
     * performClick nor the listener runs.
     */
    private fun handleDateClick(x: Float, y: Float): Boolean {
        val day = findDayAt(x, y) ?: return true
        // performClick runs first for the standard View click handling, then the listener gets the
        // day.
        performClick()
        onDateClickListener?.invoke(day)
        return true
    }

    private fun findDayAt(x: Float, y: Float): Int? {
        // Hit testing needs a set month and a completed measure; without them there is no geometry
        // to map the tap onto.
        if (year == 0 || month == 0 || cellWidth <= 0f || rowHeight <= 0f) return null

        val col = (x / cellWidth).toInt()
        val row = (y / rowHeight).toInt()
        if (col !in 0 until COLUMN_COUNT || row !in 0 until rows) return null

        // This is the inverse of drawCalendarDays. With day 1 in column 3, row 0 column 3 gives 0
        // + 3 - 3 + 1 = 1, and row 1 column 0 gives 7 + 0 - 3 + 1 = 5.
        val day = row * COLUMN_COUNT + col - firstDayOfWeek + 1
        // Leading blank cells give 0 or less and trailing ones exceed the month length, so both
        // map to null.
        return day.takeIf { it in 1..daysInMonth }
    }

    private fun isToday(day: Int): Boolean {
        return year == todayYear && month == todayMonth && day == todayDay
    }

    /**
     * A missed day is any earlier day without a punch; today is never counted as missed, even when
     * it has no punch.
     */
    private fun isMissedDay(day: Int): Boolean {
        return day !in punchedDays && !isToday(day) && dateKey(day) < todayKey()
    }

    /**
     * Month and day each fit in two digits, so comparing these integers orders dates. For example,
     * month 12 day 31 of one year gives ...1231, which is below ...0101 of the next year because
     * the year term adds 10000.
     */
    private fun dateKey(day: Int): Int {
        return year * 10000 + month * 100 + day
    }

    private fun todayKey(): Int {
        return todayYear * 10000 + todayMonth * 100 + todayDay
    }

    /**
     * A fresh Calendar gives the month's real length, leap years included; month - 1 converts to
     * Calendar's 0-based months.
     */
    private val daysInMonth: Int
        get() = Calendar.getInstance().apply { set(year, month - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the 0-based
     * column of day 1.
     */
    private val firstDayOfWeek: Int
        get() = Calendar.getInstance().apply { set(year, month - 1, 1) }.get(Calendar.DAY_OF_WEEK) - 1

    private fun computeRows(): Int {
        if (year == 0 || month == 0) return DEFAULT_ROW_COUNT
        return (firstDayOfWeek + daysInMonth + 6) / COLUMN_COUNT
    }

    /**
     * An exact height is split evenly over six rows. Otherwise the row height is the cell width
     * kept within 42 to 52 dp, and the 42 dp floor wins if the cell width is narrower.
     */
    private fun resolveRowHeight(heightMeasureSpec: Int): Float {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        return if (heightMode == MeasureSpec.EXACTLY && heightSize > 0) {
            heightSize / DEFAULT_ROW_COUNT.toFloat()
        } else {
            val maxHeight = dp(MAX_CELL_HEIGHT_DP).coerceAtMost(cellWidth)
            maxHeight.coerceAtLeast(dp(MIN_CELL_HEIGHT_DP))
        }
    }

    private fun dp(value: Int): Float = dp(value.toFloat())

    /**
     * Converts dp to pixels using the display density.
     */
    private fun dp(value: Float): Float =
        value * resources.displayMetrics.density
}
