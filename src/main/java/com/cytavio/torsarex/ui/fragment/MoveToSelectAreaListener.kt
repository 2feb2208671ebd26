/*
 * When a drag animation ends, snaps the dragged view so its centre sits on the centre of the
 * selection area. After a 500 ms delay it clears the fragment's drag flag and dismisses the
 * dialog, and, if a chapter was given, loads that chapter's progress page once the page exit
 * animation finishes.
 */
package com.cytavio.torsarex.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.view.View
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.GameChapter

/**
 * 滑动结束监听器
 * 移动到选择区域后关闭对话框，并在有章节时播放页面退出动画后加载该章节进度页
 */
internal class MoveToSelectAreaListener(
    private val view: View,
    private val area: View,
    private val fragment: GameFragment,
    private val dialog: Dialog,
    private val chapter: GameChapter?
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        val viewLoc = IntArray(2)
        val targetLoc = IntArray(2)
        view.getLocationOnScreen(viewLoc)
        area.getLocationOnScreen(targetLoc)
        val dragX = viewLoc[0] + view.width / 2f
        val targetX = targetLoc[0] + area.width / 2f
        // Screen location already includes the current translation, so adding it back gives the
        // total offset; e.g. view centre 100, area centre 300, translation 40 gives translation
        // 240.
        val moveX = targetX - dragX + view.translationX
        val dragY = viewLoc[1] + view.height / 2f
        val targetY = targetLoc[1] + area.height / 2f
        view.translationX = moveX
        view.translationY = targetY - dragY + view.translationY
        XLog.d("moveToSelectArea: 动画结束，准备关闭对话框")
        view.postDelayed({ switchChapterAfterDialog(fragment, dialog, chapter) }, 500L)
    }

    companion object {
        /**
         * 动画结束延迟任务 - 关闭对话框并切换章节
         */
        private fun switchChapterAfterDialog(fragment: GameFragment, dialog: Dialog, chapter: GameChapter?) {
            // Cleared on every path, whether or not a chapter follows.
            fragment.isDraggingChapterItem = false
            XLog.d("moveToSelectArea: 重置 isDraggingChapterItem = false")
            dialog.dismiss()
            if (chapter != null) {
                XLog.d("moveToSelectArea: 切换章节 chapterId=" + chapter.id)
                // Both flags are set before the exit animation starts, so they are already in
                // place when the chapter page loads.
                fragment.isPageTransitionRunning = true
                fragment.shouldAnimateInNextBind = true
                fragment.startPageExitAnimation {
                    fragment.viewModel.loadChapterProgressPage(chapter.id)
                }
            }
        }
    }
}
