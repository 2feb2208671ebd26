/*
 * Renders each past review of a level as one row showing stage, time, correct rate, duration and a
 * late marker. ListAdapter diffs submitted lists with ReviewHistoryDiffCallback. onBindViewHolder
 * passes the item to HistoryViewHolder.bind, which turns every nullable field into fallback text
 * instead of leaving it empty.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.databinding.ItemReviewHistoryBinding
import com.cytavio.torsarex.network.dto.ReviewHistoryResponse
import kotlin.math.roundToInt

class ReviewHistoryAdapter :
    ListAdapter<ReviewHistoryResponse, RecyclerView.ViewHolder>(ReviewHistoryDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemReviewHistoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return HistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only HistoryViewHolder is ever created here, so the cast holds.
        holder as HistoryViewHolder
        holder.bind(getItem(position))
    }

    class HistoryViewHolder(
        private val binding: ItemReviewHistoryBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ReviewHistoryResponse) {
            // A stage of zero or below shows the first-clear label, and stage 2 shows "第 2 阶段".
            binding.tvHistoryStage.text = if (item.reviewStage <= DEFAULT_VALUE) {
                "首次通关"
            } else {
                "第 ${item.reviewStage} 阶段"
            }
            // A value shaped like yyyy-MM-ddTHH:mm:ss becomes "yyyy-MM-dd HH:mm" after the T is
            // swapped and the text is cut to 16 characters. A null or blank value shows the
            // unknown-time text.
            binding.tvHistoryTime.text = item.reviewTime
                ?.replace("T", " ")
                ?.take(16)
                ?.takeIf { it.isNotBlank() }
                ?: "时间未知"
            // The rate is a fraction, so 0.856 becomes 86% through roundToInt, and null shows the
            // no-data text.
            binding.tvHistoryRate.text = item.resultCorrectRate
                ?.let { rate -> "正确率 ${(rate * 100).roundToInt()}%" }
                ?: "正确率 暂无"
            binding.tvHistoryDuration.text = item.durationSeconds.formatSeconds()
            // The late marker is visible only when isLate is true, which also hides it again on
            // recycled rows.
            binding.tvHistoryLate.isVisible = item.isLate
        }

        /**
         * Null gives the no-time text, and anything under 60 prints seconds only. For example,
         * 3725 gives hours 1, then 3725 % 3600 = 125 and 125 / 60 = 2 minutes, then 5 seconds. The
         * hour part appears only when it is above zero, so 125 prints "2分5秒".
         */
        private fun Int?.formatSeconds(): String {
            val seconds = this ?: return "用时 暂无"
            if (seconds < 60) return "用时 ${seconds}秒"
            val hours = seconds / 3600
            val minutes = seconds % 3600 / 60
            val remainSeconds = seconds % 60
            return if (hours > 0) "用时 ${hours}小时${minutes}分${remainSeconds}秒" else "用时 ${minutes}分${remainSeconds}秒"
        }

        companion object {
            private const val DEFAULT_VALUE = 0
        }
    }
}
