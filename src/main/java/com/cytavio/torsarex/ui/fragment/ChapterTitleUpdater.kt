/*
 * Runs when a chapter title animation ends. It clears the running flag and records this updater's
 * position as the last centered one. If another position was queued in pendingCenterPosition
 * meanwhile, it takes that position and hands it to GameFragment.updateChapterTitle.
 */
package com.cytavio.torsarex.ui.fragment

import com.cytavio.torsarex.databinding.DialogChapterSelectBinding
import com.cytavio.torsarex.ui.adapter.GameChapterAdapter
import kotlin.jvm.internal.Ref

/**
 * 文件作用：章节标题动画结束后记录当前居中位置。
 * 主要功能：若有等待中的位置，则继续以动画刷新标题。
 */
internal class ChapterTitleUpdater(
    private val tvSelectAnimRunning: Ref.BooleanRef,
    private val lastCenterPosition: Ref.IntRef,
    private val position: Int,
    private val pendingCenterPosition: Ref.ObjectRef<Int?>,
    private val dialogBinding: DialogChapterSelectBinding,
    private val adapter: GameChapterAdapter,
    private val fragment: GameFragment,
    private val lastScrollDx: Ref.IntRef,
    private val density: Float
) : () -> Unit {
    override fun invoke() {
        // Both refs are updated before the replay below, so the shared state passed into
        // updateChapterTitle already reflects the finished animation.
        tvSelectAnimRunning.element = false
        lastCenterPosition.element = position
        val pending = pendingCenterPosition.element
        if (pending != null) {
            // Clearing the queue before the call keeps the same position from being replayed
            // again.
            pendingCenterPosition.element = null
            GameFragment.updateChapterTitle(
                dialogBinding,
                adapter,
                lastCenterPosition,
                tvSelectAnimRunning,
                pendingCenterPosition,
                fragment,
                lastScrollDx,
                density,
                pending,
                true
            )
        }
    }
}
