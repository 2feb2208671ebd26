package com.cytavio.torsarex.ui.adapter

import android.animation.ObjectAnimator
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R

/**
 * A word-pronounce exercise: the word, its audio, a hold-to-record button and the replay of the
 * last take (RecordTouchListener records, AnswerResultHandler scores).
 */
class WordPronounceViewHolder(itemView: View, val onAnswered: (Boolean) -> Unit) : RecyclerView.ViewHolder(itemView) {
    val wordView: TextView = itemView.findViewById(R.id.tvWord)
    val playButton: View = itemView.findViewById(R.id.btnPlay)
    val recordButton: Button = itemView.findViewById(R.id.btnRecord)
    val replayButton: View = itemView.findViewById(R.id.btnReplay)

    /** A recording is under way. */
    var recording = false
    /** The word is settled (said right, or missed three times), so the record button moves on. */
    var settled = false
    /** Wrong takes so far. */
    var wrongTakes = 0

    private val pulses = mutableMapOf<View, ObjectAnimator>()

    fun startPlayPulse() = startPulse(playButton)

    fun stopPlayPulse() = stopPulse(playButton)

    fun startReplayPulse() = startPulse(replayButton)

    fun stopReplayPulse() = stopPulse(replayButton)

    private fun startPulse(view: View) {
        stopPulse(view)
        pulses[view] = SentenceHelper.pulse(view)
    }

    private fun stopPulse(view: View) {
        pulses.remove(view)?.cancel()
        view.alpha = 1f
    }

    companion object {
        const val NONE = 0
    }
}
