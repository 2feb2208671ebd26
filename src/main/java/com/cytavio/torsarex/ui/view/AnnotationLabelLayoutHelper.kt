/*
 * Places a text label near an annotation dot so that the label's box stays inside the view and
 * clear of occupied rectangles, and so that the straight connector from the dot to the label does
 * not cross them. calculatePosition builds candidate anchor points in eight directions at five
 * distances from the dot. It returns the first candidate that is in bounds and clear. Otherwise it
 * scores every candidate by overlap area, connector crossing and overflow, and shifts the
 * lowest-scoring one back into the view. Nothing is stored between calls, so each result depends
 * only on its arguments.
 */
package com.cytavio.torsarex.ui.view

import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

object AnnotationLabelLayoutHelper {

    /**
     * Measured text size: the width extends to the right of the anchor point, and the height is
     * centred on the anchor's y.
     */
    data class LabelMetrics(
        val textWidth: Float,
        val textHeight: Float
    )

    /**
     * occupiedAreas are the rectangles to avoid. minLabelGap pads the label box for overlap tests,
     * connectorGap pads each area for connector tests, and lineLength is the shortest candidate
     * distance. Connector tests start at dotX and dotY here, not at the parameters passed to
     * calculatePosition.
     */
    data class Config(
        val metrics: LabelMetrics,
        val dotX: Float,
        val dotY: Float,
        val viewWidth: Float,
        val viewHeight: Float,
        val lineLength: Float,
        val labelPadding: Float,
        val minLabelGap: Float,
        val connectorGap: Float,
        val occupiedAreas: List<RectF>
    )

    /**
     * Candidates are tested in build order, so shorter distances win over longer ones, and within
     * one distance the earlier angle wins.
     */
    fun calculatePosition(dotX: Float, dotY: Float, config: Config): PointF {
        val candidates = buildCandidates(dotX, dotY, config.lineLength)
        val directCandidate = findAvailableCandidate(candidates, config)
        if (directCandidate != null) {
            return directCandidate
        }

        /**
         * buildCandidates always returns 40 points, so the dot fallback below is reached only if
         * that list becomes empty.
         */
        val bestCandidate = candidates
            .minByOrNull { candidate -> scoreCandidate(candidate, config) }
        /**
         * Only this fallback is clamped, because a candidate returned above already passed the
         * bounds check.
         */
        return clampPosition(bestCandidate ?: PointF(dotX, dotY), config)
    }

    /**
     * Approximates a thick line as square bounds of circles spaced 1.5 radius apart, with both
     * ends included. For example, length 30 and radius 4 give step 6 and 5 steps, which makes 6
     * rects at ratios 0, 0.2, …, 1. A zero-length line still yields two rects at the same point.
     */
    fun createLineRects(startX: Float, startY: Float, endX: Float, endY: Float, radius: Float): List<RectF> {
        val deltaX = endX - startX
        val deltaY = endY - startY
        val length = sqrt((deltaX * deltaX + deltaY * deltaY).toDouble()).toFloat()
        val step = (radius * 1.5f).coerceAtLeast(1f)
        val steps = ceil((length / step).toDouble()).toFloat().toInt().coerceAtLeast(1)

        return (0..steps).map { index ->
            val ratio = index.toFloat() / steps
            val centerX = startX + deltaX * ratio
            val centerY = startY + deltaY * ratio
            createCircleRect(centerX, centerY, radius)
        }
    }

    fun createCircleRect(centerX: Float, centerY: Float, radius: Float): RectF {
        return RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
    }

    fun hasConnectorOverlap(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        areas: List<RectF>,
        gap: Float
    ): Boolean {
        // An area that contains the start point is skipped, so the shape around the dot itself
        // does not count as blocking its own connector.
        return areas.any { rect ->
            val isAnnotationEndpoint = rect.contains(startX, startY)
            !isAnnotationEndpoint && segmentIntersectsRect(startX, startY, endX, endY, rect, gap)
        }
    }

    /**
     * The anchor is the label's left-middle point. For example, (100, 50) with text 40×10 and
     * padding 4 gives the rect 96, 41, 144, 59.
     */
    fun createLabelRect(point: PointF, config: Config): RectF {
        val metrics = config.metrics
        return RectF(
            point.x - config.labelPadding,
            point.y - metrics.textHeight / 2f - config.labelPadding,
            point.x + metrics.textWidth + config.labelPadding,
            point.y + metrics.textHeight / 2f + config.labelPadding
        )
    }

    private fun buildCandidates(dotX: Float, dotY: Float, lineLength: Float): List<PointF> {
        // Angles are in degrees on screen axes with y pointing down, so -90 is straight up. The
        // order runs right, up-right, up and onward round the circle. All eight angles are emitted
        // for one length before moving to the next length.
        val angles = floatArrayOf(0f, -45f, -90f, -135f, 180f, 135f, 90f, 45f)
        val lengths = floatArrayOf(
            lineLength,
            lineLength * 1.35f,
            lineLength * 1.7f,
            lineLength * 2.0f,
            lineLength * 2.4f
        )

        return lengths.flatMap { length ->
            angles.map { angle ->
                createPoint(dotX, dotY, length, angle)
            }
        }
    }

    private fun createPoint(dotX: Float, dotY: Float, length: Float, angle: Float): PointF {
        val radian = Math.toRadians(angle.toDouble())
        val x = dotX + length * cos(radian).toFloat()
        val y = dotY + length * sin(radian).toFloat()
        return PointF(x, y)
    }

    private fun findAvailableCandidate(candidates: List<PointF>, config: Config): PointF? {
        return candidates.firstOrNull { candidate ->
            isRectInBounds(createLabelRect(candidate, config), config) && isCandidateClear(candidate, config)
        }
    }

    /**
     * Lower is better. The three terms share one scale: overlap in square pixels, a flat
     * connector-crossing cost, and 1,000 per pixel of overflow.
     */
    private fun scoreCandidate(candidate: PointF, config: Config): Float {
        val rect = createLabelRect(candidate, config)
        return calculateOverlapPenalty(rect, config) +
                calculateConnectorPenalty(candidate, config) +
                calculateBoundsPenalty(rect, config)
    }

    /**
     * Each side's correction is read from the unshifted rect. For example, a rect whose left edge
     * is -6 moves x by +6, and the same step moves y when the bottom passes viewHeight.
     */
    private fun clampPosition(candidate: PointF, config: Config): PointF {
        val rect = createLabelRect(candidate, config)
        var left = candidate.x
        var top = candidate.y

        if (rect.left < 0f) left -= rect.left
        if (rect.right > config.viewWidth) left -= rect.right - config.viewWidth
        if (rect.top < 0f) top -= rect.top
        if (rect.bottom > config.viewHeight) top -= rect.bottom - config.viewHeight

        return PointF(left, top)
    }

    private fun isCandidateClear(candidate: PointF, config: Config): Boolean {
        val rect = createLabelRect(candidate, config)
        return !hasOverlap(rect, config) &&
                !hasConnectorOverlap(
                    startX = config.dotX,
                    startY = config.dotY,
                    endX = candidate.x,
                    endY = candidate.y,
                    areas = config.occupiedAreas,
                    gap = config.connectorGap
                )
    }

    /**
     * Sums the intersection area of the gap-padded label box with every occupied area. Overlaps
     * between areas are counted once per area.
     */
    private fun calculateOverlapPenalty(rect: RectF, config: Config): Float {
        val paddedRect = expandedRect(rect, config.minLabelGap)
        return config.occupiedAreas.sumOf { area ->
            calculateOverlapArea(area, paddedRect).toDouble()
        }.toFloat()
    }

    private fun calculateConnectorPenalty(candidate: PointF, config: Config): Float {
        return if (hasConnectorOverlap(
                startX = config.dotX,
                startY = config.dotY,
                endX = candidate.x,
                endY = candidate.y,
                areas = config.occupiedAreas,
                gap = config.connectorGap
            )
        ) {
            // A fixed cost large enough to outweigh most overlap and overflow penalties, so
            // crossing connectors are picked only when every option crosses.
            1_000_000f
        } else {
            0f
        }
    }

    private fun calculateBoundsPenalty(rect: RectF, config: Config): Float {
        val leftPenalty = max(0f, -rect.left)
        val topPenalty = max(0f, -rect.top)
        val rightPenalty = max(0f, rect.right - config.viewWidth)
        val bottomPenalty = max(0f, rect.bottom - config.viewHeight)
        // Adds the overflow on all four sides. For example, 3 px past the left edge and 2 px past
        // the bottom give 5000.
        return (leftPenalty + topPenalty + rightPenalty + bottomPenalty) * 1_000f
    }

    private fun calculateOverlapArea(first: RectF, second: RectF): Float {
        val left = maxOf(first.left, second.left)
        val top = maxOf(first.top, second.top)
        val right = minOf(first.right, second.right)
        val bottom = minOf(first.bottom, second.bottom)

        // Rects that only touch or are disjoint have no positive width or height here, so they
        // contribute 0.
        if (left >= right || top >= bottom) return 0f
        return (right - left) * (bottom - top)
    }

    private fun hasOverlap(rect: RectF, config: Config): Boolean {
        val paddedRect = expandedRect(rect, config.minLabelGap)
        // RectF.intersects needs a strictly positive overlap, so a padded box that only touches an
        // area counts as clear.
        return config.occupiedAreas.any { area ->
            RectF.intersects(area, paddedRect)
        }
    }

    private fun segmentIntersectsRect(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        rect: RectF,
        gap: Float
    ): Boolean {
        val paddedRect = expandedRect(rect, gap)
        // An endpoint inside the padded rect counts as a crossing even if the segment never leaves
        // it.
        if (paddedRect.contains(startX, startY) || paddedRect.contains(endX, endY)) {
            return true
        }

        // The segment's padded bounding box acts as a quick reject before the exact edge tests.
        val segmentBounds = RectF(
            min(startX, endX),
            min(startY, endY),
            max(startX, endX),
            max(startY, endY)
        ).apply { inset(-gap, -gap) }

        if (!RectF.intersects(paddedRect, segmentBounds)) {
            return false
        }

        // Both endpoints lie outside here, so the segment meets the rect only if it crosses one of
        // its four edges.
        return lineIntersectsRectEdges(startX, startY, endX, endY, paddedRect)
    }

    private fun lineIntersectsRectEdges(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        rect: RectF
    ): Boolean {
        return segmentsIntersect(startX, startY, endX, endY, rect.left, rect.top, rect.right, rect.top) ||
            segmentsIntersect(startX, startY, endX, endY, rect.right, rect.top, rect.right, rect.bottom) ||
            segmentsIntersect(startX, startY, endX, endY, rect.right, rect.bottom, rect.left, rect.bottom) ||
            segmentsIntersect(startX, startY, endX, endY, rect.left, rect.bottom, rect.left, rect.top)
    }

    private fun segmentsIntersect(
        ax: Float,
        ay: Float,
        bx: Float,
        by: Float,
        cx: Float,
        cy: Float,
        dx: Float,
        dy: Float
    ): Boolean {
        // Each product is ≤ 0 when the two points lie on opposite sides of the other segment's
        // line or on that line, so touching and collinear cases return true.
        val d1 = direction(ax, ay, bx, by, cx, cy)
        val d2 = direction(ax, ay, bx, by, dx, dy)
        val d3 = direction(cx, cy, dx, dy, ax, ay)
        val d4 = direction(cx, cy, dx, dy, bx, by)
        return d1 * d2 <= 0f && d3 * d4 <= 0f
    }

    private fun direction(ax: Float, ay: Float, bx: Float, by: Float, cx: Float, cy: Float): Float {
        // The sign shows which side of line a→b the point c lies on. For example, a=(0,0),
        // b=(1,0), c=(0,1) gives -1.
        return (by - ay) * (cx - ax) - (bx - ax) * (cy - ay)
    }

    /**
     * The edges are inclusive, so a rect that exactly fills the view is in bounds.
     */
    private fun isRectInBounds(rect: RectF, config: Config): Boolean {
        return rect.left >= 0f &&
                rect.top >= 0f &&
                rect.right <= config.viewWidth &&
                rect.bottom <= config.viewHeight
    }

    private fun expandedRect(rect: RectF, gap: Float): RectF {
        // Copies the rect so the caller's rect is unchanged, then grows each side by gap. For
        // example, a width of 40 with gap 5 becomes 50.
        return RectF(rect).apply { inset(-gap, -gap) }
    }
}
