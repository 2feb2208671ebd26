/*
 * Ends a finished playback: cancels the dialog's playback timeout and releases the player that
 * completed.
 */
package com.cytavio.torsarex.ui.dialog

import android.media.MediaPlayer

    /**
     * MediaPlayer 播放完成回调。
     *
     * 说明：播放结束后释放当前实例。
     */
    class AudioCompletionListener(
        private val dialog: WordDetailDialog
    ) : MediaPlayer.OnCompletionListener {

        override fun onCompletion(mp: MediaPlayer?) {
            dialog.cancelPlaybackTimeout()
            mp?.release()
            // The identity check stops a newer player, started after this one, from being cleared
            // by a late callback.
            if (dialog.mediaPlayer === mp) {
                dialog.mediaPlayer = null
            }
        }
    }
