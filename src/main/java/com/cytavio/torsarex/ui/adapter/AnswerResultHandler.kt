package com.cytavio.torsarex.ui.adapter

import com.cytavio.torsarex.R
import com.cytavio.torsarex.viewmodel.MatchStatus

// 根据匹配结果更新按钮状态
class AnswerResultHandler(private val holder: WordPronounceViewHolder) :
    (com.cytavio.torsarex.viewmodel.MatchStatus) -> Unit {

    /**
     * Every branch that changes the button leaves it enabled and fully opaque; only the label, the
     * settled flag and the click action differ.
     */
    override operator fun invoke(result: MatchStatus) {
        when (result) {
            MatchStatus.MATCHED -> {
                holder.settled = true
                holder.recordButton.text = "下一题"
                holder.recordButton.isEnabled = true
                holder.recordButton.alpha = 1.0f
                holder.recordButton.setOnClickListener(ToggleClickListener(holder, 1))
            }

            MatchStatus.MISMATCHED -> {
                // Counts wrong attempts. From the third (wrongTakes 3) the button moves on with
                // mode 0; earlier attempts ask for a retry and report a wrong answer.
                holder.wrongTakes++
                if (holder.wrongTakes >= 3) {
                    holder.settled = true
                    val text = holder.itemView.context.getString(R.string.sentence_memory_next_question)
                    holder.recordButton.text = text
                    holder.recordButton.isEnabled = true
                    holder.recordButton.alpha = 1.0f
                    holder.recordButton.setOnClickListener(ToggleClickListener(holder, 0))
                } else {
                    holder.settled = false
                    holder.recordButton.text =
                        holder.itemView.context.getString(R.string.sentence_memory_pronounce_retry)
                    holder.recordButton.isEnabled = true
                    holder.recordButton.alpha = 1.0f
                    // The retry state has no click action of its own, so any earlier listener is
                    // dropped.
                    holder.recordButton.setOnClickListener(null)
                    holder.onAnswered(false)
                }
            }

            com.cytavio.torsarex.viewmodel.MatchStatus.TIMEOUT -> {
                holder.recordButton.text = "解析超时，请重新录制"
                holder.recordButton.isEnabled = true
                holder.recordButton.alpha = 1.0f
                holder.settled = false
                holder.recordButton.setOnClickListener(null)
            }

            else -> {}
        }
    }
}
