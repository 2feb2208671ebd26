/*
 * Lets the user long-press an unlocked chapter item in the chapter dialog's list and drag it
 * around, while a long press on a locked item sends an unlock request instead. The gesture
 * detector's long-press callback starts a drag by filling the shared state fields. From then on,
 * onInterceptTouchEvent claims the rest of the gesture and onTouchEvent moves the item by the
 * finger's offset. On UP or CANCEL, finishDrag either springs the item back or hands it to the
 * fragment's moveToSelectArea. One velocity tracker serves both plain scrolling and dragging, and
 * it is recycled whenever a gesture ends.
 */
package com.cytavio.torsarex.ui.fragment

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.DialogChapterSelectBinding
import com.cytavio.torsarex.ui.adapter.GameChapterAdapter
import kotlinx.coroutines.launch

/**
 * 章节拖动触摸监听器
 * 处理 RecyclerView 上剧本项的拖动交互
 */
class ChapterDragTouchListener(
    context: Context,
    private val dialogBinding: DialogChapterSelectBinding,
    private val adapter: GameChapterAdapter,
    private val fragment: GameFragment,
    private val glowControls: GameFragment.GlowAnimationControls,
    private val minFlingVelocity: Int,
    private val dialog: Dialog
) : RecyclerView.OnItemTouchListener {

    /**
     * True from a long press on an unlocked item until finishDrag; while it is true, every touch
     * event is claimed here and the list does not scroll.
     */
    private var dragging = false
    private var activeView: View? = null
    /**
     * Screen coordinates of the long press, which later raw positions in onTouchEvent are measured
     * against.
     */
    private var downRawX: Float = 0f
    private var downRawY: Float = 0f
    /**
     * The item's translation when the drag starts; it is both the base the finger offset is added
     * to and the spot the item springs back to.
     */
    private var viewStartX: Float = 0f
    private var viewStartY: Float = 0f

    private var velocityTracker: VelocityTracker? = null
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true
        override fun onLongPress(e: MotionEvent) {
            val rv = dialogBinding.rvChapters
            // The detector gets the RecyclerView's own events, so e.x and e.y are in list
            // coordinates; a press between items does nothing.
            val childView = rv.findChildViewUnder(e.x, e.y) ?: return
            val pos = rv.getChildAdapterPosition(childView)
            if (pos == RecyclerView.NO_POSITION) return
            // 只处理状态文字可见的章节项
            val chapterTitleOrLockText = childView.findViewById<TextView>(R.id.tv_chapter_status)
            // Items whose status text is missing or hidden ignore the long press completely, so
            // that touch stays an ordinary scroll or tap.
            if (chapterTitleOrLockText != null && chapterTitleOrLockText.visibility == View.VISIBLE) {
                val chapter = adapter.getChapter(pos) ?: return
                // 若被锁定，调用API解锁
                if (!chapter.isUnlocked) {
                    // The unlock runs in the fragment's lifecycle scope; a toast shows its message
                    // on success and on failure, and only success plays the sound and reloads the
                    // chapters.
                    fragment.lifecycleScope.launch {
                        val (isSuccess, message) = fragment.viewModel.unlockChapter(chapter.id)
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        if (isSuccess) {
                            // 音效反馈
                            fragment.playUnlockSuccessSound()
                            // 刷新
                            fragment.viewModel.loadGameChapters()
                        }
                    }
                    // The glow recovers at once without waiting for the unlock result, and
                    // dragging stays false so the gesture is not claimed.
                    glowControls.startRecover()
                    return
                } else {
                    // 已解锁：允许拖动
                    activeView = childView
                    dragging = true
                    // 标记开始拖动剧本item
                    fragment.isDraggingChapterItem = true
                    downRawX = e.rawX
                    downRawY = e.rawY
                    viewStartX = childView.translationX
                    viewStartY = childView.translationY

                    // 初始化速度检测器
                    velocityTracker?.recycle()
                    velocityTracker = VelocityTracker.obtain()
                    velocityTracker?.addMovement(e)

                    // 轻微晃动动画
                    childView.animate().cancel()
                    // Wiggle of 0, -2, 2, -2, 0 degrees over 180 ms; it ends at 0, so the item is
                    // level while dragged.
                    ObjectAnimator.ofFloat(
                        childView,
                        "rotation",
                        0f,
                        -2f,
                        2f,
                        -2f,
                        0f
                    ).apply { duration = 180 }.start()

                    // 长按激活：高亮从0到1
                    glowControls.startHold(0f, 1f)

                    // 拖动过程中不允许RecyclerView拦截
                    rv.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
    })

    /**
     * Every event goes to the detector first so it can time the long press. The first event after
     * the long press still arrives here; returning true hands the rest of the gesture to
     * onTouchEvent, and an UP arriving here ends the drag at once.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        if (dragging && (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL)) {
            finishDrag(e)
            return true
        }
        if (dragging) {
            return true
        }
        // 不拦截普通滚动
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                velocityTracker?.recycle()
                velocityTracker = VelocityTracker.obtain()
                velocityTracker?.addMovement(e)
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(e)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
        return false
    }

    /**
     * Before a drag, events reaching here still go to the detector so a long press can still be
     * seen.
     */
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        if (!dragging) {
            gestureDetector.onTouchEvent(e)
            return
        }

        velocityTracker?.addMovement(e)

        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                activeView?.let { v ->
                    val dx = e.rawX - downRawX
                    val dy = e.rawY - downRawY
                    v.translationX = viewStartX + dx
                    v.translationY = viewStartY + dy
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> finishDrag(e)
        }
    }

    /**
     * Disallow requests don't change anything; only the dragging flag decides interception.
     */
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // no-op
    }

    /**
     * The dragging and activeView guards turn a second call for the same gesture into a no-op.
     */
    private fun finishDrag(e: MotionEvent) {
        if (!dragging) return
        val v = activeView ?: return

        // 获取拖动速度
        velocityTracker?.computeCurrentVelocity(1000)
        val yVelocity = velocityTracker?.yVelocity ?: 0f

        val shouldSnap = yVelocity < -minFlingVelocity
        XLog.d("finishDrag: flingUp=${shouldSnap}, isInSelectArea=${fragment.isInSelectArea(dialogBinding.viewSelectChapterArea, e.rawX, e.rawY)}")

        // 检查是否触发移动到选择区域
        val selectArea = dialogBinding.viewSelectChapterArea
        // A fast upward fling or a release inside the select area sends the item to the select
        // area.
        val shouldMoveToSelect = shouldSnap || fragment.isInSelectArea(selectArea, e.rawX, e.rawY)
        
        // Spring-back takes 160 ms and also clears any rotation left by the wiggle.
        if (!shouldMoveToSelect) {
            // 拖动取消：回弹到原位置
            v.animate()
                .translationX(viewStartX)
                .translationY(viewStartY)
                .rotation(0f)
                .setDuration(160)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()
            
            // 取消拖动时重置拖动状态，允许 RecyclerView 滚动时更新背景图
            fragment.isDraggingChapterItem = false
            XLog.d("finishDrag: 取消拖动，重置 isDraggingChapterItem = false")
        } else {
            // 移动到选择区域：保持拖动状态
            XLog.d("finishDrag: 开始移动到选择区域，保持 isDraggingChapterItem = true")
            // 获取选中的章节信息
            val position = dialogBinding.rvChapters.getChildAdapterPosition(v)
            // If the view no longer has an adapter position, moveToSelectArea gets a null chapter.
            val chapter = if (position != RecyclerView.NO_POSITION) adapter.getChapter(position) else null
            fragment.moveToSelectArea(dialog, v, selectArea, chapter)
        }

        // 停止长按：高亮恢复
        glowControls.startRecover()

        // Reset happens on both paths; only isDraggingChapterItem stays true after a move to the
        // select area.
        dragging = false
        activeView = null
        velocityTracker?.recycle()
        velocityTracker = null
    }
}
