/*
 * Callback that takes the adapter position of the newly centered chapter. While a chapter item is
 * being dragged it does nothing. Otherwise it redraws the dialog background for that chapter,
 * using the fixed target point, arrow size and radius. The first time a non-null chapter is
 * centered, it also calls GameFragment.updateChapterTitle with the shared refs, which
 * ChapterTitleUpdater later mutates.
 */
package com.cytavio.torsarex.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.databinding.DialogChapterSelectBinding
import com.cytavio.torsarex.ui.adapter.GameChapterAdapter
import kotlin.jvm.internal.Ref

/**
 * 文件作用：居中章节变化时刷新弹窗背景。
 * 主要功能：首次定位到章节时同步章节标题。
 */
internal class ChapterSelectionLambda(
    private val fragment: GameFragment,
    private val adapter: GameChapterAdapter,
    private val dialogBinding: DialogChapterSelectBinding,
    private val targetX: Int,
    private val targetY: Int,
    private val arrowWidth: Float,
    private val arrowHeight: Float,
    private val radius: Float,
    private val lastCenterPosition: Ref.IntRef,
    private val tvSelectAnimRunning: Ref.BooleanRef,
    private val pendingCenterPosition: Ref.ObjectRef<Int?>,
    private val lastScrollDx: Ref.IntRef,
    private val density: Float
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // While dragging, both the background redraw and the title update for this position are
        // skipped.
        if (fragment.isDraggingChapterItem) {
            return
        }
        val chapterId = adapter.getChapter(position)
        fragment.updateDialogBackground(
            dialogBinding.root,
            chapterId,
            targetX,
            targetY,
            arrowWidth,
            arrowHeight,
            radius
        )
        // NO_POSITION in lastCenterPosition means no title animation has finished yet. A position
        // that maps to a null chapter never starts the first title update.
        if (lastCenterPosition.element == RecyclerView.NO_POSITION && chapterId != null) {
            // The last argument is false here, while ChapterTitleUpdater passes true when it
            // replays a queued position.
            GameFragment.updateChapterTitle(
                dialogBinding,
                adapter,
                lastCenterPosition,
                tvSelectAnimRunning,
                pendingCenterPosition,
                fragment,
                lastScrollDx,
                density,
                position,
                false
            )
        }
    }
}
