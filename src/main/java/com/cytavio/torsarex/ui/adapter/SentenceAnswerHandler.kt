/*
 * Maps a follow-along scoring result onto the holder's record button: its text, enabled state,
 * full alpha, click listener and retryAllowed. A match or the third mismatch turns the button into
 * a next step through RecordToggleClickListener. Fewer mismatches or a timeout leave the button
 * without a listener and block retry.
 */
package com.cytavio.torsarex.ui.adapter

import com.cytavio.torsarex.R
import com.cytavio.torsarex.viewmodel.MatchStatus

/**
 * 句子跟读评分结果处理。
 */
class SentenceAnswerHandler(private val holder: SentenceViewHolder) : (MatchStatus) -> Unit {
    override fun invoke(result: MatchStatus) {
        when (result) {
            MatchStatus.MATCHED -> {
                holder.retryAllowed = true; holder.recordButton.text = "下一题"; holder.recordButton.isEnabled = true; holder.recordButton.alpha = 1f
                holder.recordButton.setOnClickListener(RecordToggleClickListener(holder, 1))
            }
            MatchStatus.MISMATCHED -> {
                // The counter persists on the holder across results, so the third mismatch (count
                // 3) takes the advancing branch.
                holder.mismatchCount++
                if (holder.mismatchCount >= 3) {
                    holder.retryAllowed = true; holder.recordButton.text = holder.itemView.context.getString(R.string.sentence_memory_next_question); holder.recordButton.isEnabled = true; holder.recordButton.alpha = 1f
                    holder.recordButton.setOnClickListener(RecordToggleClickListener(holder, 0))
                } else {
                    holder.recordButton.text = holder.itemView.context.getString(R.string.sentence_memory_sentence_retry); holder.recordButton.isEnabled = true; holder.recordButton.alpha = 1f; holder.retryAllowed = false
                    // Only this branch reports a wrong answer through onAnswered; any other status
                    // falls through with nothing changed.
                    holder.recordButton.setOnClickListener(null); holder.onAnswered(false)
                }
            }
            MatchStatus.TIMEOUT -> {
                holder.recordButton.text = "解析超时，请重新录制"; holder.recordButton.isEnabled = true; holder.recordButton.alpha = 1f; holder.retryAllowed = false
                holder.recordButton.setOnClickListener(null)
            }
            else -> {}
        }
    }
}
