/*
 * Holds the views and state of a word-ordering row with a play button. Tapped word-bank chips go
 * through pickToken using choiceBinder's items. The play button pulses through
 * startSmoothPulseAnimation and stops through stopPulseAnimation, which the play-audio and
 * audio-completed collectors call. A new pulse first stops any running one, so the old animator
 * set is cancelled before the new one starts.
 */
package com.cytavio.torsarex.ui.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.cytavio.torsarex.R
import kotlinx.coroutines.Job

class VoiceOrderViewHolder(
    val adapter: SentencesMemoryAdapter,
    itemView: View,
    val onAnswered: (Boolean) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    companion object {
        const val ITEM_TYPE = 0
    }

    val wordView: TextView = itemView.findViewById(R.id.tvWord)
    val playButton: View = itemView.findViewById(R.id.btnPlay)

    val choicesContainer: FlexboxLayout = itemView.findViewById(R.id.clChoicesContainer)

    val wordBankScroll: NestedScrollView = itemView.findViewById(R.id.wordBankScroll)

    val answerRecycler: RecyclerView = itemView.findViewById(R.id.rvAnswer)

    val checkButton: View = itemView.findViewById(R.id.btnCheck)
    val choiceBinder: AnswerChipAdapter = AnswerChipAdapter(this)

    // 数据容器
    val answerItems = mutableListOf<Any>()
    val answerMap = mutableMapOf<Int, TextView>()

    private var pulseAnimator: AnimatorSet? = null

    var playJob: Job? = null

    var scrollAnimator: ValueAnimator? = null

    var completeJob: Job? = null

    fun startSmoothPulseAnimation() {
        // Cancels the running set and completeJob before the new animation is built.
        stopPulseAnimation()

        val view = playButton

        // 居中缩放
        view.pivotX = view.width / 2f
        view.pivotY = view.height / 2f

        // 缩放动画
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.15f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.15f, 1f)

        // 加入轻微透明度动画
        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.85f, 1f)

        pulseAnimator = AnimatorSet().apply {
            playTogether(scaleX, scaleY, alpha)
            duration = 1000 // 每次缩放动画时长
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }

        // 动画结束后恢复
        val resetRunnable = Runnable {
            view.scaleX = 1f
            view.scaleY = 1f
            view.alpha = 1f
        }
        view.postDelayed(resetRunnable, 1000)
    }

    /** A tapped word-bank chip adds its word to the answer once, and dims while it is there. */
    fun onChipClick(chip: TextView, token: OrderToken) = pickToken(chip, token, choiceBinder.items, choiceBinder)

    /**
     * Cancelling leaves the view at whatever scale and alpha it had, so a delayed task restores
     * them to 1 after 200 ms.
     */
    fun stopPulseAnimation() {
        completeJob?.cancel()

        pulseAnimator?.cancel()
        pulseAnimator?.removeAllListeners()

        val view = playButton
        view.postDelayed({
            view.scaleX = 1f
            view.scaleY = 1f
            view.alpha = 1f
        }, 200)
    }
}
