/*
 * Lists review levels with their location, overdue status, stage, schedule details, next review
 * time and last correct rate. The two constructor callbacks are handed to every ReviewViewHolder.
 * bind attaches a ReviewClickListener to the whole row and another to the history button, each
 * carrying the holder, the item and a code of 0 or 1.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ItemReviewLevelBinding
import com.cytavio.torsarex.network.dto.ReviewLevelResponse
import kotlin.math.roundToInt

class ReviewLevelAdapter(
    private val onItemClick: (ReviewLevelResponse) -> Unit,
    private val onHistoryClick: (ReviewLevelResponse) -> Unit
) : ListAdapter<ReviewLevelResponse, RecyclerView.ViewHolder>(ReviewLevelDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemReviewLevelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReviewViewHolder(binding, onItemClick, onHistoryClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ReviewViewHolder is created here, so the cast holds.
        holder as ReviewViewHolder
        holder.bind(getItem(position))
    }

    class ReviewViewHolder(
        private val binding: ItemReviewLevelBinding,
        val onItemClick: (ReviewLevelResponse) -> Unit,
        val onHistoryClick: (ReviewLevelResponse) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ReviewLevelResponse) {
            binding.tvLevelName.text = item.levelName.orEmpty()
            // Chapter and page are joined with " · " after dropping null or blank parts, and if
            // both are missing the generic review-level text is shown.
            binding.tvLocation.text = listOf(item.chapterName, item.pageName)
                .filterNot { it.isNullOrBlank() }
                .joinToString(" · ")
                .ifBlank { "复习关卡" }
            // The status text and its background below are both chosen from isOverdue, so the
            // label and its colour always agree.
            binding.tvStatus.text = when {
                item.isOverdue -> "已逾期"
                else -> "待复习"
            }
            binding.tvStatus.setBackgroundResource(
                if (item.isOverdue) R.drawable.bg_review_overdue else R.drawable.bg_review_status_pending
            )
            // A stage of zero or below means the first clear, and any higher stage n prints "第 n
            // 阶段".
            binding.tvStage.text = if (item.reviewStage <= DEFAULT_VALUE) {
                "首次通关"
            } else {
                "第 ${item.reviewStage} 阶段"
            }
            // A blank algorithm is dropped, and an interval of 7 becomes "7 天间隔". With neither
            // present, the row shows the tap-to-start hint.
            binding.tvMeta.text = listOfNotNull(
                item.algorithm?.takeIf { it.isNotBlank() },
                item.intervalDays?.let { "$it 天间隔" }
            ).joinToString(" · ").ifBlank { "点击开始复习" }
            // The T is replaced and the text is cut to 16 characters. Null or blank falls back to
            // the not-set text, while the prefix is always shown.
            binding.tvNextReview.text = "复习时间 ${item.nextReviewTime?.replace("T", " ")?.take(16).orEmpty().ifBlank { "未设置" }}"
            // The fraction is scaled to a percent, so 0.5 shows 50%, and null shows that no review
            // exists yet.
            binding.tvLastResult.text = item.lastCorrectRate?.let { rate ->
                "上次正确率 ${(rate * 100).roundToInt()}%"
            } ?: "暂无复习记录"
            // Listeners are set again on every bind because holders are recycled, and each new
            // listener captures the item now shown in the row.
            binding.root.setOnClickListener(ReviewClickListener(this, item, 0))
            binding.btnHistory.setOnClickListener(ReviewClickListener(this, item, 1))
        }

        companion object {
            private const val DEFAULT_VALUE = 0
        }
    }
}
