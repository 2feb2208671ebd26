/*
 * Runs when asynchronous preparation takes too long. It drops the stalled player and advances
 * through the candidate URLs as the error listener does, ending with text-to-speech.
 */
package com.cytavio.torsarex.ui.dialog

import android.media.MediaPlayer
import com.elvishew.xlog.XLog

    /**
     * MediaPlayer 异步准备超时回调。
     *
     * 说明：如果在超时窗口内未触发 onPrepare，则释放播放器并尝试下一个候选链接。
     */
    class AudioPrepareTimeoutTask(
        private val dialog: WordDetailDialog,
        private val player: MediaPlayer,
        private val audioUrls: List<String>,
        private val index: Int,
        private val requestToken: Int
    ) : Runnable {

        override fun run() {
            // If the dialog has already switched or cleared its player, this task is stale and
            // does nothing.
            if (dialog.mediaPlayer === player) {
                XLog.w("Audio prepare timeout, try next candidate")
                player.release()
                if (dialog.mediaPlayer === player) {
                    dialog.mediaPlayer = null
                }
                // The index and requestToken are passed on unchanged apart from the one-step
                // advance, so the chain walks the same list.
                val nextIndex = index + 1
                if (nextIndex < audioUrls.size) {
                    dialog.playFromUrls(nextIndex, requestToken, audioUrls)
                } else {
                    dialog.speakWithTts(requestToken)
                }
            }
        }
    }
