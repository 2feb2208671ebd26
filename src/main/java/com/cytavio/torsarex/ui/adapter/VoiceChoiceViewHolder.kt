/*
 * Holds the sentence text view and four option views of a sentence-memory item, together with the
 * running animation state: two coroutine jobs, an animator and the inline item being animated.
 * resetAnimation stops the animator, restores the animated item's icon span and the sentence view
 * to full scale and opacity, and asks for a redraw.
 */
package com.cytavio.torsarex.ui.adapter

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R
import kotlinx.coroutines.Job

/**
 * 句子记忆条目的ViewHolder专注于UI更新和动画。
 */
class VoiceChoiceViewHolder(
    val adapter: SentencesMemoryAdapter,
    itemView: View,
    val onAnswered: (isCorrect: Boolean) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    // UI视图
    val sentenceContent: TextView = itemView.findViewById(R.id.tvSentence)
    /**
     * This is the same TextView instance as sentenceContent, not a second view.
     */
    val sentenceView: TextView = sentenceContent
    val option1View: TextView = itemView.findViewById(R.id.btnOption1)
    val option2View: TextView = itemView.findViewById(R.id.btnOption2)
    val option3View: TextView = itemView.findViewById(R.id.btnOption3)
    val option4View: TextView = itemView.findViewById(R.id.btnOption4)

    // 动画相关变量
    var animationJob: Job? = null
    var resetJob: Job? = null
    @JvmField
    var animatedItem: InlinePlayHandle? = null
    @JvmField
    var animator: ValueAnimator? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    fun resetAnimation() {
        // The animator is cancelled before the reference is dropped, so it cannot keep changing
        // views after the reset.
        animator?.cancel()
        animator = null

        // Only the animator is stopped here; animationJob and resetJob keep their values.
        animatedItem?.let { item ->
            item.iconSpan?.apply {
                alpha = 1.0f
                scale = 1.0f
            }
            // The span values are set in place, so the item's text view is asked to redraw on the
            // next animation frame to show them.
            item.textView.postInvalidateOnAnimation()
        }

        // This undoes any scale or fade applied to the sentence view itself.
        sentenceContent.apply {
            scaleX = 1.0f
            scaleY = 1.0f
            alpha = 1.0f
        }
    }
}
