/*
 * Draws word annotations over a center-cropped image and lets the user add, select, drag and
 * delete them by touch. Each annotation stores its point as fractions of the image, and every draw
 * converts these to view pixels through imageRect, recomputed in onDraw from the current drawable.
 * Drawing rebuilds occupiedAreas, labelRects and deleteButtonRects from scratch, and the touch
 * handlers hit-test against those rectangles from the last draw. Labels are placed greedily in
 * list order, each avoiding all dots and the labels and connectors placed before it. Touch state
 * runs from down through move to up or cancel, with a delayed runnable that turns a long press on
 * a label into a visible delete button.
 */
package com.cytavio.torsarex.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.network.dto.AnnotationResponse

import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 可编辑标注视图
 * 支持添加点、拖动标签标注、显示点和连接线
 */
class EditableAnnotationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * List order is both drawing order and placement priority: earlier annotations pick label
     * spots first, and hit-testing walks the list in reverse so the one drawn on top wins.
     */
    private val annotations = mutableListOf<AnnotationResponse>()
    /**
     * Drawn with the orange dot and line paints and the darker label background; set on any down
     * over a label or dot and cleared by a down on empty space.
     */
    private var selectedAnnotation: AnnotationResponse? = null
    /**
     * The single annotation whose delete button is drawn and can be hit; null means no button is
     * visible.
     */
    private var showDeleteFor: AnnotationResponse? = null
    
    // Paints for drawing
    private val dotPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.white)
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    
    /**
     * Drawn as a ring under the dot fill, so part of it stays visible as an outline around every
     * dot.
     */
    private val dotStrokePaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.black)
        style = Paint.Style.STROKE
        strokeWidth = getDpValue(2f)
        isAntiAlias = true
    }
    
    private val selectedDotPaint = Paint().apply {
        color = ContextCompat.getColor(context, android.R.color.holo_orange_light)
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    
    private val linePaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.white)
        style = Paint.Style.STROKE
        strokeWidth = getDpValue(2f)
        isAntiAlias = true
    }
    
    private val selectedLinePaint = Paint().apply {
        color = ContextCompat.getColor(context, android.R.color.holo_orange_light)
        style = Paint.Style.STROKE
        strokeWidth = getDpValue(3f)
        isAntiAlias = true
    }
    
    private val labelBackgroundPaint = Paint().apply {
        color = 0x80000000.toInt() // 半透明黑色
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    
    private val selectedLabelBackgroundPaint = Paint().apply {
        color = 0x90000000.toInt() // 稍深的背景色用于选中状态
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    
    private val labelTextPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.white)
        // Computed once when the view is built, so later changes to display metrics do not resize
        // existing labels.
        textSize = getAdaptiveTextSize()
        isAntiAlias = true
        textAlign = Paint.Align.LEFT // 左对齐以便计算精确位置
        isFakeBoldText = true // 字体加粗
    }
    
    // Drawing parameters
    private val dotRadius = getDpValue(6f)

    /**
     * Space between the text and the edge of its rounded background on every side; also part of
     * every label hit and overlap rectangle.
     */
    private val labelPadding = getDpValue(8f)

    /**
     * Default dot-to-label distance; at density 2 this is 100px, and the placement search also
     * tries 1.5 and 2 times this length.
     */
    private val lineLength = getDpValue(50f)
    
    // 图片实际绘制区域
    private val imageRect = RectF()
    
    // 已占用的区域（用于避免重叠）
    private val occupiedAreas = mutableListOf<RectF>()
    
    // 标签的当前位置（用于拖动）
    private val labelPositions = mutableMapOf<AnnotationResponse, PointF>()
    /**
     * Label background rectangles from the last draw, keyed by annotation; hit tests read them, so
     * before the first draw no label can be hit.
     */
    private val labelRects = mutableMapOf<AnnotationResponse, RectF>()
    /**
     * Delete button rectangles from the last draw, kept for every annotation although only the one
     * for showDeleteFor is drawn or hit-tested.
     */
    private val deleteButtonRects = mutableMapOf<AnnotationResponse, RectF>()
    /**
     * Annotation that the pending long-press runnable will show the delete button for; cleared
     * whenever that runnable is cancelled.
     */
    private var pendingLongPressAnnotation: AnnotationResponse? = null
    private var longPressRunnable: Runnable? = null

    private var longPressTriggered = false
    
    /**
     * Diameter of the delete button before it is clipped to the view edges.
     */
    private val deleteButtonSize = getDpValue(18f)

    private val deleteButtonBackgroundPaint = Paint().apply {
        color = 0xFFE53935.toInt()
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val deleteButtonXPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.white)
        style = Paint.Style.STROKE
        strokeWidth = getDpValue(2f)
        isAntiAlias = true
    }
    
    // 交互状态
    private var isDragging = false
    private var isDraggingLabel = false
    private var isDownOnDot = false  // 按下时是否在点上
    private var isDownOnLabel = false  // 按下时是否在标签上
    private var dragStartX = 0f
    private var dragStartY = 0f
    /**
     * The add listener receives the tap position as fractions of imageRect, the same form in which
     * positionX and positionY are stored.
     */
    private var onAnnotationAddListener: ((Float, Float) -> Unit)? = null
    private var onAnnotationClickListener: ((AnnotationResponse) -> Unit)? = null
    private var onAnnotationDeleteListener: ((AnnotationResponse) -> Unit)? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Grows each label hit rectangle by this much on every side, so taps just outside the
     * background still count as on the label.
     */
    private val labelTouchSlop = getDpValue(16f)

    // 在标签上允许更短距离启动拖拽，但仍以长按进入删除模式
    private val labelDragStartSlop = getDpValue(3f)

    /**
     * The platform long-press delay, after which a held label shows its delete button.
     */
    private val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()

    init {
        // calculateImageRect reproduces center-crop scaling, so annotation points only line up
        // with the image while this scale type is kept.
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    
    private fun getDpValue(dp: Float): Float {
        val density = context.resources.displayMetrics.density
        return dp * density
    }
    
    /**
     * 根据屏幕密度自适应字体大小
     * 高分辨率屏幕使用更大的字体
     * 考虑像素密度和屏幕短边的分辨率
     */
    private fun getAdaptiveTextSize(): Float {
        // Worked example: a short side of 1080px and a density of 3.0 give 18 + 2 = 20sp, which is
        // 60px; the same screen at density 2.75 gives 18sp, which is 49.5px.
        val metrics = context.resources.displayMetrics
        val density = metrics.density
        val screenMinPx = minOf(metrics.widthPixels, metrics.heightPixels)
        
        // 根据屏幕短边的像素数计算基础字体大小
        val baseSizeSp = when {
            screenMinPx >= 1080 -> 18f  // 大尺寸屏幕
            screenMinPx >= 720 -> 16f   // 中等尺寸屏幕
            else -> 14f                 // 小尺寸屏幕
        }
        
        // 根据像素密度进一步调整
        val densityAdjustment = when {
            density >= 3.0f -> 2f    // 超高密度屏幕
            density >= 2.0f -> 0f    // 高密度屏幕
            else -> -1f              // 普通密度屏幕
        }
        
        // 最终字体大小 = 基础大小(SP) + 密度调整
        val finalSizeSp = baseSizeSp + densityAdjustment
        
        // 转换SP到像素: 1sp = 1dp * 密度系数
        return finalSizeSp * density
    }
    
    /**
     * 设置图片URI并重新绘制标注
     */
    @JvmName("setImageURIAndInvalidate")
    fun setImageURIAndInvalidate(uri: Uri) {
        // Annotations are not cleared here, so existing points are redrawn at the same fractions
        // of the new image.
        super.setImageURI(uri)
        invalidate()
    }
    
    /**
     * 使用Glide加载图片并重新绘制标注
     */
    fun setImageWithGlide(uri: Uri) {
        // The load is asynchronous, so the placeholder is shown first; because imageRect is
        // recomputed from whatever drawable is current on each draw, annotations follow the
        // placeholder and then the loaded image.
        Glide.with(context)
            .load(uri)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.ic_recommend)
                    .error(R.drawable.ic_recommend)
            )
            .into(this)
        
        // 通过post安排一次重新绘制
        post {
            invalidate()
        }
        
        XLog.d("Loading image with Glide: $uri")
    }

    /**
     * 设置标注列表
     */
    fun setAnnotations(annotations: List<AnnotationResponse>) {
        // The delete button is hidden and hit rectangles are dropped until the next draw rebuilds
        // them; the selection is left as it is.
        this.annotations.clear()
        this.annotations.addAll(annotations)
        showDeleteFor = null
        labelRects.clear()
        deleteButtonRects.clear()
        // 只保留仍存在的标注的标签位置
        labelPositions.keys.retainAll(this.annotations)
        invalidate()
        XLog.d("Set annotations: ${annotations.size} items")
    }
    
    /**
     * 添加标注
     */
    fun addAnnotation(annotation: AnnotationResponse) {
        annotations.add(annotation)
        invalidate()
        XLog.d("Added annotation: ${annotation.word}")
    }
    
    /**
     * 更新标注
     */
    fun updateAnnotation(oldAnnotation: AnnotationResponse, newWord: String) {
        // Found by equality and replaced by a copy carrying the new word; if no equal annotation
        // is in the list, nothing changes and no redraw happens.
        val index = annotations.indexOf(oldAnnotation)
        if (index >= 0) {
            annotations[index] = oldAnnotation.copy(word = newWord)
            invalidate()
            XLog.d("Updated annotation: $newWord")
        }
    }
    
    /**
     * 移除标注
     */
    fun removeAnnotation(annotation: AnnotationResponse) {
        // Clears every piece of per-annotation state, so no label position, hit rectangle,
        // selection or visible delete button outlives the removed annotation.
        annotations.remove(annotation)
        if (selectedAnnotation == annotation) {
            selectedAnnotation = null
        }
        if (showDeleteFor == annotation) {
            showDeleteFor = null
        }
        labelPositions.remove(annotation)
        labelRects.remove(annotation)
        deleteButtonRects.remove(annotation)
        invalidate()
        XLog.d("Removed annotation: ${annotation.word}")
    }
    
    /**
     * 清除所有标注
     */
    fun clearAllAnnotations() {
        // Unlike setAnnotations, this also drops every stored label position and the selection.
        annotations.clear()
        selectedAnnotation = null
        showDeleteFor = null
        labelPositions.clear()
        labelRects.clear()
        deleteButtonRects.clear()
        invalidate()
        XLog.d("Cleared all annotations")
    }
    
    /**
     * 获取当前的标注列表
     */
    fun getAnnotations(): List<AnnotationResponse> = annotations.toList()

    /**
     * 设置标注点击监听器
     */
    fun setOnAnnotationClickListener(listener: (AnnotationResponse) -> Unit) {
        this.onAnnotationClickListener = listener
    }

    /**
     * 设置标注添加监听器
     */
    fun setOnAnnotationAddListener(listener: (Float, Float) -> Unit) {
        this.onAnnotationAddListener = listener
    }

    /**
     * 设置标注删除监听器
     */
    fun setOnAnnotationDeleteListener(listener: (AnnotationResponse) -> Unit) {
        this.onAnnotationDeleteListener = listener
    }
    
    /**
     * 计算图片的实际绘制区域 (centerCrop)
     */
    private fun calculateImageRect() {
        // Without a drawable, or one with no intrinsic size, imageRect keeps its previous value;
        // it starts empty, so nothing is drawn or hit until an image has a size.
        val drawable = drawable ?: return
        
        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        
        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight
        
        if (drawableWidth <= 0 || drawableHeight <= 0) return
        
        // 计算centerCrop的缩放
        val scaleX = viewWidth.toFloat() / drawableWidth
        val scaleY = viewHeight.toFloat() / drawableHeight
        // The larger scale makes the image cover the view. Example: a 1000x500 view and a 400x400
        // image give scales 2.5 and 1.25, so 2.5 is used and the image becomes 1000x1000.
        val scale = maxOf(scaleX, scaleY)
        
        val scaledWidth = drawableWidth * scale
        val scaledHeight = drawableHeight * scale
        
        // Offsets go negative on the cropped axis: in that example top is (500 - 1000) / 2 = -250,
        // so imageRect is (0, -250, 1000, 750) and extends beyond the view.
        val left = paddingLeft + (viewWidth - scaledWidth) / 2
        val top = paddingTop + (viewHeight - scaledHeight) / 2
        
        imageRect.set(left, top, left + scaledWidth, top + scaledHeight)
    }
    
    override fun onDraw(canvas: Canvas) {
        // The image is drawn first so the annotations appear on top, and imageRect is refreshed
        // before use so a new drawable or size is picked up on the same frame.
        super.onDraw(canvas)
        
        calculateImageRect()
        drawAnnotations(canvas)
    }
    
    /**
     * 绘制所有标注
     */
    private fun drawAnnotations(canvas: Canvas) {
        // An empty list or image rectangle skips the frame, leaving the previous hit rectangles in
        // place.
        if (annotations.isEmpty() || imageRect.isEmpty) return
        
        // Rebuilt each frame because placement depends on view size and on every other annotation.
        occupiedAreas.clear()
        labelRects.clear()
        deleteButtonRects.clear()
        
        // 首先记录所有点的区域
        addDotOccupiedAreas()
        
        for (annotation in annotations) {
            // Example: positionX 0.5 in the imageRect (0, -250, 1000, 750) gives dotX = 0 + 0.5 *
            // 1000 = 500.
            val dotX = imageRect.left + annotation.positionX * imageRect.width()
            val dotY = imageRect.top + annotation.positionY * imageRect.height()
            
            // Label positions are resolved against what earlier iterations recorded, so the loop
            // order decides which annotation keeps its spot when space is short.
            val labelPos = resolveLabelPosition(annotation, dotX, dotY)
            val isSelected = annotation == selectedAnnotation

            // Selected annotations swap in the orange and darker paints. For the dot, the black
            // stroke ring is drawn first and the fill on top at one pixel less radius, so only the
            // outer part of the ring shows.
            val currentLinePaint = if (isSelected) selectedLinePaint else linePaint
            val currentDotPaint = if (isSelected) selectedDotPaint else dotPaint
            val currentLabelBackgroundPaint = if (isSelected) {
                selectedLabelBackgroundPaint
            } else {
                labelBackgroundPaint
            }
            
            // 绘制连接线
            canvas.drawLine(
                dotX, dotY,
                labelPos.x, labelPos.y,
                currentLinePaint
            )
            
            // 绘制描边
            canvas.drawCircle(dotX, dotY, dotRadius, dotStrokePaint)

            // 绘制点（白色填充，选中为橙色）
            canvas.drawCircle(dotX, dotY, dotRadius - 1f, currentDotPaint)

            // 绘制词汇标签
            drawLabel(canvas, labelPos.x, labelPos.y, annotation.word, currentLabelBackgroundPaint)
            
            // Uses the same geometry as drawLabel, so taps are tested against exactly the
            // background that was drawn.
            val labelRect = computeLabelRect(labelPos.x, labelPos.y, annotation.word)
            labelRects[annotation] = labelRect
            
            // 记录标签占用的区域
            recordLabelArea(labelPos.x, labelPos.y, annotation.word)
            // 记录连接线占用的区域
            recordConnectorArea(dotX, dotY, labelPos.x, labelPos.y)

            // The button is centered on the label's top-right corner and recomputed every frame,
            // so it follows a label while it is dragged.
            val deleteRect = computeDeleteRect(labelRect)
            deleteButtonRects[annotation] = deleteRect

            if (showDeleteFor == annotation) {
                drawDeleteButton(canvas, deleteRect)
            }
        }
    }
    
    /**
     * 添加点占用的区域
     */
    private fun addDotOccupiedAreas() {
        // Dots block a circle 4dp wider than their drawn radius, which is 10dp in all.
        val dotOccupyRadius = dotRadius + getDpValue(4f)
        
        for (annotation in annotations) {
            val dotX = imageRect.left + annotation.positionX * imageRect.width()
            val dotY = imageRect.top + annotation.positionY * imageRect.height()
            
            occupiedAreas.add(
                AnnotationLabelLayoutHelper.createCircleRect(dotX, dotY, dotOccupyRadius)
            )
        }
    }
    
    /**
     * 计算最优标签位置（避免重叠和越界）
     * 按固定方向顺序尝试，先用默认长度，再用更远的距离
     */
    private fun calculateOptimalLabelPosition(dotX: Float, dotY: Float, word: String): PointF {
        // Returns the label anchor: its x is the left edge of the text and its y is the vertical
        // center, so the connector ends at the label's left middle. The label width and height
        // include padding on both sides.
        val textWidth = labelTextPaint.measureText(word)
        val fontMetrics = labelTextPaint.fontMetrics
        val textHeight = fontMetrics.descent - fontMetrics.ascent
        val labelWidth = textWidth + labelPadding * 2
        val labelHeight = textHeight + labelPadding * 2
        
        // 第一步：按顺序尝试8个方向
        val directions = floatArrayOf(
            0f,    // 右
            -45f,  // 右上
            -90f,  // 上
            -135f, // 左上
            180f,  // 左
            135f,  // 左下
            90f,   // 下
            45f    // 右下
        )
        
        // Directions are tried in the listed order and the first spot that fits wins. At a length
        // of 100px and -45 degrees, cos is 0.707 and sin is -0.707, giving (dotX + 70.7, dotY -
        // 70.7), which is up and right because screen y grows downward.
        for (angle in directions) {
            val radians = Math.toRadians(angle.toDouble())
            val x = dotX + lineLength * cos(radians).toFloat()
            val y = dotY + lineLength * sin(radians).toFloat()
            
            if (isLabelInBounds(x, y, labelWidth, labelHeight) &&
                !isLabelOverlapping(x, y, labelWidth, labelHeight) &&
                !isConnectorBlocked(dotX, dotY, x, y)) {
                return PointF(x, y)
            }
        }
        
        // 第二步：尝试更远的距离（1.5倍和2倍）
        val extendedLengths = listOf(lineLength * 1.5f, lineLength * 2f)
        // Every direction is tried at 1.5 times the length before any is tried at 2 times, so a
        // nearer spot in a later direction beats a farther spot in an earlier one.
        for (length in extendedLengths) {
            for (angle in directions) {
                val radians = Math.toRadians(angle.toDouble())
                val x = dotX + cos(radians).toFloat() * length
                val y = dotY + sin(radians).toFloat() * length
                
                if (isLabelInBounds(x, y, labelWidth, labelHeight) &&
                    !isLabelOverlapping(x, y, labelWidth, labelHeight) &&
                    !isConnectorBlocked(dotX, dotY, x, y)) {
                    return PointF(x, y)
                }
            }
        }
        
        // 如果都不行，返回右上方向的位置并确保在视图内
        val fallbackRadians = Math.toRadians(-45.0)
        // When nothing fits, the label may overlap others; only clampLabelPosition is applied,
        // keeping it inside the view.
        val fallbackX = dotX + lineLength * cos(fallbackRadians).toFloat()
        val fallbackY = dotY + lineLength * sin(fallbackRadians).toFloat()
        return clampLabelPosition(PointF(fallbackX, fallbackY), word)
    }
    
    /**
     * 检查标签是否与已有区域重叠
     */
    private fun isLabelOverlapping(x: Float, y: Float, labelWidth: Float, labelHeight: Float): Boolean {
        // The rectangle starts labelPadding left of x, matching computeLabelRect, and is then
        // widened by 4dp on each side as a gap.
        val rect = RectF(
            x - labelPadding,
            y - labelHeight / 2 - labelPadding,
            x + labelWidth - labelPadding,
            y + labelHeight / 2 + labelPadding
        )
        val expandedRect = RectF(rect).apply {
            inset(-getDpValue(4f), -getDpValue(4f))
        }
        
        for (occupied in occupiedAreas) {
            if (RectF.intersects(occupied, expandedRect)) {
                return true
            }
        }
        return false
    }

    /**
     * Delegates to the helper with the shared occupiedAreas and a 3dp margin, so a spot is
     * rejected when its connector line would cross an occupied area.
     */
    private fun isConnectorBlocked(startX: Float, startY: Float, endX: Float, endY: Float): Boolean {
        return AnnotationLabelLayoutHelper.hasConnectorOverlap(
            startX,
            startY,
            endX,
            endY,
            occupiedAreas,
            getDpValue(3f)
        )
    }

    /**
     * Checks against the view bounds, not imageRect, so labels may sit over padding or outside the
     * visible part of the image.
     */
    private fun isLabelInBounds(x: Float, y: Float, labelWidth: Float, labelHeight: Float): Boolean {
        val left = x - labelPadding
        val top = y - labelHeight / 2 - labelPadding
        val right = x + labelWidth - labelPadding
        val bottom = y + labelHeight / 2 + labelPadding

        return left >= 0f &&
            top >= 0f &&
            right <= width &&
            bottom <= height
    }

    /**
     * Shifts the anchor just far enough to bring the label rectangle inside the view. Example: a
     * view 1000px wide and rect.right = 1040 move x left by 40. A label larger than the view is
     * shifted by both checks in turn.
     */
    private fun clampLabelPosition(position: PointF, word: String): PointF {
        val rect = computeLabelRect(position.x, position.y, word)
        var newX = position.x
        var newY = position.y

        if (rect.left < 0f) {
            newX -= rect.left
        }
        if (rect.right > width) {
            newX -= rect.right - width
        }
        if (rect.top < 0f) {
            newY -= rect.top
        }
        if (rect.bottom > height) {
            newY -= rect.bottom - height
        }

        return PointF(newX, newY)
    }
    
    /**
     * 记录标签占用的区域
     */
    private fun recordLabelArea(x: Float, y: Float, word: String) {
        // Stored for later annotations only, so labels placed earlier are never moved to make
        // room.
        val textWidth = labelTextPaint.measureText(word)
        val fontMetrics = labelTextPaint.fontMetrics
        val textHeight = fontMetrics.descent - fontMetrics.ascent
        
        val rect = RectF(
            x - labelPadding,
            y - textHeight / 2 - labelPadding,
            x + textWidth + labelPadding,
            y + textHeight / 2 + labelPadding
        )
        occupiedAreas.add(rect)
    }

    private fun recordConnectorArea(startX: Float, startY: Float, endX: Float, endY: Float) {
        // Records the connector as padded rectangles from the helper, so later labels and
        // connectors keep clear of this line.
        val connectorPadding = getDpValue(4f)
        occupiedAreas.addAll(
            AnnotationLabelLayoutHelper.createLineRects(
                startX,
                startY,
                endX,
                endY,
                connectorPadding
            )
        )
    }

    private fun resolveLabelPosition(annotation: AnnotationResponse, dotX: Float, dotY: Float): PointF {
        // A stored position is kept only while it stays inside the view and clear of everything
        // recorded so far; otherwise a new one is computed and stored, so a dragged label can move
        // once it would overlap.
        val storedPosition = labelPositions[annotation]
        if (storedPosition != null &&
            isLabelPositionAvailable(storedPosition, annotation.word, dotX, dotY)
        ) {
            return storedPosition
        }

        val optimalPosition = calculateOptimalLabelPosition(dotX, dotY, annotation.word)
        labelPositions[annotation] = optimalPosition
        return optimalPosition
    }

    private fun isLabelPositionAvailable(position: PointF, word: String, dotX: Float, dotY: Float): Boolean {
        // Uses the same 4dp gap as isLabelOverlapping but adds the connector check, which matches
        // the tests calculateOptimalLabelPosition applies to a fresh spot.
        val labelRect = computeLabelRect(position.x, position.y, word)

        if (labelRect.left < 0f || labelRect.top < 0f ||
            labelRect.right > width || labelRect.bottom > height
        ) {
            return false
        }

        val expandedRect = RectF(labelRect).apply {
            inset(-getDpValue(4f), -getDpValue(4f))
        }

        return occupiedAreas.none { occupied ->
            RectF.intersects(occupied, expandedRect)
        } && !isConnectorBlocked(dotX, dotY, position.x, position.y)
    }

    /**
     * x is the left edge of the text and y its vertical center; the background extends
     * labelPadding beyond the text on every side.
     */
    private fun drawLabel(canvas: Canvas, x: Float, y: Float, word: String, backgroundPaint: Paint) {
        val textWidth = labelTextPaint.measureText(word)
        val fontMetrics = labelTextPaint.fontMetrics
        val textHeight = fontMetrics.descent - fontMetrics.ascent

        val rect = RectF(
            x - labelPadding,
            y - textHeight / 2 - labelPadding,
            x + textWidth + labelPadding,
            y + textHeight / 2 + labelPadding
        )

        canvas.drawRoundRect(rect, 8f, 8f, backgroundPaint)

        // 计算基线位置使文字垂直居中
        val baseline = y + (-fontMetrics.ascent) - textHeight / 2
        // Example: ascent -40 and descent 10 give textHeight 50 and baseline y + 40 - 25 = y + 15,
        // so the glyphs span y - 25 to y + 25, centered on y.
        canvas.drawText(word, x, baseline, labelTextPaint)
    }
    
    /**
     * Must match the rectangle in drawLabel, because hit-testing and availability checks rely on
     * it.
     */
    private fun computeLabelRect(x: Float, y: Float, word: String): RectF {
        val textWidth = labelTextPaint.measureText(word)
        val fontMetrics = labelTextPaint.fontMetrics
        val textHeight = fontMetrics.descent - fontMetrics.ascent

        return RectF(
            x - labelPadding,
            y - textHeight / 2 - labelPadding,
            x + textWidth + labelPadding,
            y + textHeight / 2 + labelPadding
        )
    }

    private fun computeDeleteRect(labelRect: RectF): RectF {
        val halfSize = deleteButtonSize / 2f
        // Example: at density 2 the button is 36px wide, so halfSize is 18. With a label right
        // edge at a view width of 1000, the rectangle becomes (982, top, 1000, bottom), only 18px
        // wide.
        val centerX = labelRect.right
        val centerY = labelRect.top

        // 以标签右上角为中心，裁剪到视图范围内
        val left = (centerX - halfSize).coerceAtLeast(0f)
        val top = (centerY - halfSize).coerceAtLeast(0f)
        val right = (centerX + halfSize).coerceAtMost(width.toFloat())
        val bottom = (centerY + halfSize).coerceAtMost(height.toFloat())

        return RectF(left, top, right, bottom)
    }

    private fun drawDeleteButton(canvas: Canvas, rect: RectF) {
        val centerX = rect.centerX()
        val centerY = rect.centerY()
        // Using the shorter side keeps the circle inside a rectangle clipped at a view edge, so
        // the button shrinks there, to a radius of 9 in that example.
        val radius = minOf(rect.width(), rect.height()) / 2f

        canvas.drawCircle(centerX, centerY, radius, deleteButtonBackgroundPaint)

        val lineLength = radius * 0.5f
        canvas.drawLine(
            centerX - lineLength,
            centerY - lineLength,
            centerX + lineLength,
            centerY + lineLength,
            deleteButtonXPaint
        )
        canvas.drawLine(
            centerX + lineLength,
            centerY - lineLength,
            centerX - lineLength,
            centerY + lineLength,
            deleteButtonXPaint
        )
    }
    
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the plain action values are handled here; events for extra pointers have other
        // action values and go to the default handler.
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> handleTouchDown(event)
            MotionEvent.ACTION_MOVE -> handleTouchMove(event)
            MotionEvent.ACTION_UP -> handleTouchEnd(event)
            MotionEvent.ACTION_CANCEL -> handleTouchCancel()
            else -> super.onTouchEvent(event)
        }
    }

    private fun handleTouchDown(event: MotionEvent): Boolean {
        // Keeps a scrolling parent from taking the gesture before this view knows whether it is a
        // drag; finishTouch gives the gesture back.
        parent?.requestDisallowInterceptTouchEvent(true)
        dragStartX = event.x
        dragStartY = event.y
        resetTouchState()
        cancelPendingLongPress()

        // Checked before labels because the button overlaps the label's corner and its expanded
        // hit area; the down only claims the gesture, and the deletion happens on the up.
        findClickedDeleteButton(event.x, event.y)?.let {
            return true
        }

        findClickedLabel(event.x, event.y)?.let { clickedLabel ->
            return beginLabelTouch(clickedLabel)
        }

        findClickedAnnotation(event.x, event.y)?.let { clickedAnnotation ->
            return beginDotTouch(clickedAnnotation)
        }

        // A down on empty space clears the selection at once. A shown delete button is hidden on
        // the up, which then adds no point; otherwise adding a point waits for the up.
        selectedAnnotation = null
        invalidate()
        return true
    }

    private fun handleTouchMove(event: MotionEvent): Boolean {
        // Before a drag starts, dx and dy measure from the down point; once dragging, the start is
        // reset after each move, so they become the change since the last event.
        val dx = event.x - dragStartX
        val dy = event.y - dragStartY
        val distance = sqrt(dx * dx + dy * dy)

        if (!isDragging && shouldStartDragging(distance)) {
            startDragging()
        }

        // A drag that started on a dot or on empty space moves nothing, but isDragging still stops
        // the up from counting as a click or an add.
        if (isDragging && isDownOnLabel) {
            moveSelectedLabel(dx, dy)
        }

        if (isDragging) {
            dragStartX = event.x
            dragStartY = event.y
        }

        return true
    }

    private fun handleTouchEnd(event: MotionEvent): Boolean {
        // Every up cancels a long press that has not fired yet, so a short tap never shows the
        // delete button.
        cancelPendingLongPress()

        // The up must land inside the visible button rectangle to delete; lifting elsewhere does
        // not delete.
        findClickedDeleteButton(event.x, event.y)?.let { deleteTarget ->
            return deleteAnnotationOnTouchEnd(deleteTarget)
        }

        // A finished drag consumes the up, so it neither selects, notifies nor adds.
        if (isDragging) {
            return finishTouch(true)
        }

        // While a delete button is visible, an up never clicks or adds. This includes the up
        // ending the long press that showed it, because that up lands on the label's own hit area.
        showDeleteFor?.let { deleteTarget ->
            return handleDeleteVisibleTouchEnd(deleteTarget, event.x, event.y)
        }

        // Reached only for a tap with no drag and no delete button shown.
        return handleClickOrAdd(event.x, event.y)
    }

    private fun handleTouchCancel(): Boolean {
        cancelPendingLongPress()
        return finishTouch(true)
    }

    /**
     * Selects the label at once, so it is highlighted while held, and schedules the delete button
     * for after the long-press delay.
     */
    private fun beginLabelTouch(annotation: AnnotationResponse): Boolean {
        parent?.requestDisallowInterceptTouchEvent(true)
        selectedAnnotation = annotation
        isDownOnLabel = true
        pendingLongPressAnnotation = annotation
        // 长按标签后显示删除按钮
        val runnable = Runnable { showDeleteButtonAfterLongPress() }
        longPressRunnable = runnable
        postDelayed(runnable, longPressTimeout)
        invalidate()
        return true
    }

    /**
     * No long press is scheduled for dots, so only labels can show a delete button.
     */
    private fun beginDotTouch(annotation: AnnotationResponse): Boolean {
        selectedAnnotation = annotation
        isDownOnDot = true
        invalidate()
        return true
    }

    private fun shouldStartDragging(distance: Float): Boolean {
        // Labels start dragging after only 3dp of movement, while dots and empty space need the
        // platform touch slop.
        val slop = if (isDownOnLabel) labelDragStartSlop else touchSlop.toFloat()
        return distance > slop
    }

    private fun startDragging() {
        isDragging = true
        // Cancelling here means a label that starts moving before the delay never shows its delete
        // button.
        cancelPendingLongPress()

        parent?.requestDisallowInterceptTouchEvent(true)
    }

    private fun moveSelectedLabel(dx: Float, dy: Float) {
        // Needs a stored position, which the draw creates for each annotation, so a label can only
        // be dragged after it has been drawn.
        val selected = selectedAnnotation ?: return
        val currentPos = labelPositions[selected] ?: return

        labelPositions[selected] = clampLabelPosition(
            PointF(currentPos.x + dx, currentPos.y + dy),
            selected.word
        )
        isDraggingLabel = true
        invalidate()
    }

    private fun deleteAnnotationOnTouchEnd(annotation: AnnotationResponse): Boolean {
        // The annotation is removed before the listener runs, and the listener still receives the
        // removed object.
        removeAnnotation(annotation)
        showDeleteFor = null
        invalidate()
        onAnnotationDeleteListener?.invoke(annotation)
        return finishTouch(true)
    }

    private fun handleDeleteVisibleTouchEnd(annotation: AnnotationResponse, x: Float, y: Float): Boolean {
        // An up inside the label's expanded area keeps the button shown, so it can be tapped next;
        // anywhere else hides it.
        if (!isPointInLabelRect(annotation, x, y)) {
            showDeleteFor = null
            invalidate()
        }
        return finishTouch(true)
    }

    /**
     * Labels are checked before dots, and taps outside imageRect are ignored rather than added.
     */
    private fun handleClickOrAdd(x: Float, y: Float): Boolean {
        findClickedLabel(x, y)?.let { clickedLabel ->
            return notifyAnnotationClick(clickedLabel)
        }

        findClickedAnnotation(x, y)?.let { clickedAnnotation ->
            return notifyAnnotationClick(clickedAnnotation)
        }

        if (!isPointInImage(x, y)) {
            return finishTouch(true)
        }

        // Example: with imageRect (0, -250, 1000, 750), a tap at (500, 250) gives (500 - 0) / 1000
        // = 0.5 and (250 + 250) / 1000 = 0.5, the same fractions used to place dots.
        val relativeX = (x - imageRect.left) / imageRect.width()
        val relativeY = (y - imageRect.top) / imageRect.height()
        onAnnotationAddListener?.invoke(relativeX, relativeY)
        return finishTouch(true)
    }

    private fun notifyAnnotationClick(annotation: AnnotationResponse): Boolean {
        selectedAnnotation = annotation
        invalidate()
        onAnnotationClickListener?.invoke(annotation)
        return finishTouch(true)
    }

    /**
     * Ends the gesture on every path: it clears the drag and hit flags and lets the parent
     * intercept touches again.
     */
    private fun finishTouch(consumed: Boolean): Boolean {
        resetTouchState()
        parent?.requestDisallowInterceptTouchEvent(false)
        return consumed
    }

    private fun resetTouchState() {
        isDragging = false
        isDraggingLabel = false
        isDownOnLabel = false
        isDownOnDot = false
    }

    private fun cancelPendingLongPress() {
        // Cancels the view's own long-press handling and the label runnable, and clears the
        // long-press fields; it is safe to call with nothing pending.
        cancelLongPress()
        longPressRunnable?.let { runnable ->
            removeCallbacks(runnable)
        }
        longPressRunnable = null
        pendingLongPressAnnotation = null
        longPressTriggered = false
    }

    private fun showDeleteButtonAfterLongPress() {
        // Guard for a runnable that fires after the press state has been reset.
        if (!isDownOnLabel) return

        longPressTriggered = true
        showDeleteFor = pendingLongPressAnnotation
        invalidate()
    }
    
    private fun findClickedDeleteButton(x: Float, y: Float): AnnotationResponse? {
        // Only the visible button can be hit, because deleteButtonRects also holds rectangles for
        // buttons that are not drawn.
        val target = showDeleteFor ?: return null
        val rect = deleteButtonRects[target] ?: return null
        return if (rect.contains(x, y)) target else null
    }
    
    /**
     * 查找点击的标签
     */
    private fun findClickedLabel(x: Float, y: Float): AnnotationResponse? {
        if (annotations.isEmpty() || imageRect.isEmpty) return null
        
        // Walks in reverse so the label drawn last, which is on top, wins where labels overlap.
        for (annotation in annotations.asReversed()) {
            if (isPointInLabelRect(annotation, x, y)) {
                return annotation
            }
        }
        
        return null
    }

    private fun isPointInLabelRect(annotation: AnnotationResponse, x: Float, y: Float): Boolean {
        val labelRect = labelRects[annotation] ?: return false
        // Hit-testing uses the drawn rectangle grown by labelTouchSlop, so hit areas of nearby
        // labels may overlap even when their backgrounds do not.
        return getExpandedLabelRect(labelRect).contains(x, y)
    }

    private fun getExpandedLabelRect(labelRect: RectF): RectF {
        return RectF(labelRect).apply {
            inset(-labelTouchSlop, -labelTouchSlop)
        }
    }
    
    /**
     * 查找点击的标注点
     */
    private fun findClickedAnnotation(x: Float, y: Float): AnnotationResponse? {
        if (annotations.isEmpty() || imageRect.isEmpty) return null
        
        // Taps within twice the dot radius count, which is 12dp from the center, or 24px at
        // density 2.
        val touchTolerance = dotRadius * 2
        
        for (annotation in annotations.asReversed()) {
            val dotX = imageRect.left + annotation.positionX * imageRect.width()
            val dotY = imageRect.top + annotation.positionY * imageRect.height()
            
            val distance = sqrt(
                (y - dotY) * (y - dotY) +
                (x - dotX) * (x - dotX)
            )
            
            if (distance <= touchTolerance) {
                return annotation
            }
        }
        
        return null
    }
    
    /**
     * 检查点是否在图片区域内
     */
    private fun isPointInImage(x: Float, y: Float): Boolean {
        // Bounds are those of the scaled image, so the cropped-away parts of imageRect outside the
        // view can never be tapped.
        return imageRect.contains(x, y)
    }
}
