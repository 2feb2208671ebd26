/*
 * Handles a MediaPlayer error by releasing the failed player and moving on. Each listener knows
 * its position in the candidate URL list, so a failure retries with the next URL. After the last
 * URL, it falls back to text-to-speech under the same request token.
 */
package com.cytavio.torsarex.ui.dialog

import android.media.MediaPlayer
import com.elvishew.xlog.XLog

    /**
     * MediaPlayer 错误回调。
     *
     * 说明：播放出错后按候选链路继续尝试，全部失败则交给 TTS 兜底。
     */
    class AudioErrorListener(
        private val dialog: WordDetailDialog,
        private val audioUrls: List<String>,
        private val index: Int,
        private val requestToken: Int
    ) : MediaPlayer.OnErrorListener {

        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            XLog.e("Audio playback error: what=$what, extra=$extra")
            dialog.cancelPlaybackTimeout()
            mp?.release()
            if (dialog.mediaPlayer === mp) {
                dialog.mediaPlayer = null
            }

            // With three URLs, a failure at index 2 gives nextIndex 3, which is not below size 3,
            // so TTS is used.
            val nextIndex = index + 1
            if (nextIndex < audioUrls.size) {
                dialog.playFromUrls(nextIndex, requestToken, audioUrls)
            } else {
                dialog.speakWithTts(requestToken)
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call its
            // completion listener.
            return true
        }
    }
