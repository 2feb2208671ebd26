/*
 * Once preparation finishes, cancels the pending timeout and starts playback, but only for the
 * dialog's current player, so a replaced player stays silent.
 */
package com.cytavio.torsarex.ui.dialog

import android.media.MediaPlayer

    /**
     * MediaPlayer 准备完成回调。
     *
     * 说明：取消超时检测，仅当回调实例仍是当前播放器时才开始播放。
     */
    class AudioPreparedListener(
        private val dialog: WordDetailDialog
    ) : MediaPlayer.OnPreparedListener {

        override fun onPrepared(mp: MediaPlayer?) {
            dialog.cancelPlaybackTimeout()
            if (dialog.mediaPlayer === mp) {
                mp?.start()
            }
        }
    }
