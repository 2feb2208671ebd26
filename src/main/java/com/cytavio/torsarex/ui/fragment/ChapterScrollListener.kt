/*
 * Keeps the chapter dialog's title, item scale and background in step with the list as it scrolls.
 * The shared state comes in as Ref holders, so writes here are seen by every other holder of the
 * same refs and by updateChapterTitle. onScrolled records the last horizontal delta and, through
 * the callback of fragment.updateChapterScale, updates the background and the title for the
 * reported position. onScrollStateChanged updates the title again once scrolling settles. The
 * fragment's isDraggingChapterItem flag, which the drag listener sets, skips the background update
 * and the settle-time title update.
 */
package com.cytavio.torsarex.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.ui.fragment.GameFragment.Companion.updateChapterTitle
import com.cytavio.torsarex.databinding.DialogChapterSelectBinding
import com.cytavio.torsarex.ui.adapter.GameChapterAdapter

/**
 * 章节滚动监听器
 * 处理 RecyclerView 滚动时的缩放、背景更新和标题更新
 */
class ChapterScrollListener(
    private val lastScrollDx: kotlin.jvm.internal.Ref.IntRef,
    private val fragment: GameFragment,
    private val adapter: GameChapterAdapter,
    private val dialogBinding: DialogChapterSelectBinding,
    private val targetX: Int,
    private val targetY: Int,
    private val arrowWidth: Float,
    private val arrowHeight: Float,
    private val radius: Float,
    private val lastCenterPosition: kotlin.jvm.internal.Ref.IntRef,
    private val tvSelectAnimRunning: kotlin.jvm.internal.Ref.BooleanRef,
    private val pendingCenterPosition: kotlin.jvm.internal.Ref.ObjectRef<Int?>,
    private val density: Float
) : RecyclerView.OnScrollListener() {
    /**
     * Once idle and not dragging, the centred position is worked out again; if it can't be found
     * (null), nothing is updated.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 只有在不是拖动剧本item时才处理滚动相关的动画
            if (!fragment.isDraggingChapterItem) {
                // 滚动停止时，取当前居中的章节位置
                val centerPosition = fragment.resolveCurrentChapterPosition(recyclerView) ?: return
                // 更新章节标题
                updateChapterTitle(
                    dialogBinding,
                    adapter,
                    lastCenterPosition,
                    tvSelectAnimRunning,
                    pendingCenterPosition,
                    fragment,
                    lastScrollDx,
                    density,
                    centerPosition,
                    true
                )
            }
        }
    }

    /**
     * Runs for each scroll step; the title is updated even during a drag, but the background is
     * not.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Zero deltas are skipped, so the ref keeps the last nonzero horizontal delta and its
        // sign.
        if (dx != 0) {
            lastScrollDx.element = dx
        }
        // 更新章节缩放
        fragment.updateChapterScale(recyclerView) { position ->
            XLog.d("onScrolled: position=$position, isDraggingChapterItem=${fragment.isDraggingChapterItem}")
            // 只有在不是拖动剧本item时才更新背景图
            if (!fragment.isDraggingChapterItem) {
                // getChapter may return null, and that null is passed on to the background update.
                val selectedChapter = adapter.getChapter(position)
                XLog.d("onScrolled: 更新背景图，item=${selectedChapter?.name}")
                fragment.updateDialogBackground(
                    dialogBinding.root,
                    selectedChapter,
                    targetX, targetY,
                    arrowWidth, arrowHeight, radius
                )
            } else {
                XLog.d("onScrolled: 拖动中，跳过背景更新")
            }
            // 更新章节标题
            updateChapterTitle(
                dialogBinding,
                adapter,
                lastCenterPosition,
                tvSelectAnimRunning,
                pendingCenterPosition,
                fragment,
                lastScrollDx,
                density,
                position,
                true
            )
        }
    }
}
