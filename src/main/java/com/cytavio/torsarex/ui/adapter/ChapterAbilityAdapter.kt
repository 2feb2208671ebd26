/*
 * Renders a numbered, vertical timeline of chapter abilities, where each row shows a step badge,
 * title, description, difficulty and two optional groups of chip labels. onBindViewHolder fills
 * the text fields and hides the connector above the first row and below the last. It then hands
 * each label group to bindChips, which rebuilds that group's chips from scratch. When a new list
 * is diffed, rows are matched by title and redrawn when the items are not equal.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ItemChapterAbilityBinding
import com.cytavio.torsarex.network.dto.GameChapterAbility

/**
 * 阶梯式能力说明列表适配器。
 */
class ChapterAbilityAdapter :
    ListAdapter<GameChapterAbility, ChapterAbilityAdapter.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemChapterAbilityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            // Step numbers come from the adapter position and start at one, so position 2 shows
            // step 3.
            tvStepBadge.text = holder.itemView.context.getString(
                R.string.chapter_ability_step_format,
                position + 1
            )
            tvAbilityTitle.text = item.title.orEmpty()
            tvAbilityDescription.text = item.description.orEmpty()
            // A missing difficulty is shown as 1.
            tvDifficulty.text = holder.itemView.context.getString(
                R.string.chapter_ability_difficulty_format,
                item.difficulty ?: 1
            )
            // INVISIBLE hides a connector but keeps its space. A single-item list hides both the
            // top and the bottom connector.
            viewTimelineTop.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            viewTimelineBottom.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
            bindChips(tvCorePatternsLabel, layoutCorePatterns, item.corePatterns)
            bindChips(tvRelatedLevelsLabel, layoutRelatedLevels, item.relatedLevels)
        }
    }

    private fun bindChips(
        labelView: android.widget.TextView,
        chipContainer: FlexboxLayout,
        values: List<String>?
    ) {
        // Null lists and blank strings are dropped; if nothing remains, the label and the
        // container are both hidden with GONE.
        val safeValues = values.orEmpty().filter { it.isNotBlank() }
        labelView.visibility = if (safeValues.isEmpty()) View.GONE else View.VISIBLE
        chipContainer.visibility = if (safeValues.isEmpty()) View.GONE else View.VISIBLE
        // The container belongs to a recycled row, so its old chips are cleared first; without
        // this, chips from an earlier item would pile up.
        chipContainer.removeAllViews()

        safeValues.forEach { value ->
            val chip = android.widget.TextView(chipContainer.context).apply {
                text = value
                textSize = 12f
                setTextColor(ContextCompat.getColor(context, R.color.chapter_ability_chip_text))
                setBackgroundResource(R.drawable.bg_chapter_ability_chip)
                // Sizes are converted from dp, so 10dp at density 2.0 gives 20px, and toInt drops
                // any fraction.
                setPadding(dp(10), dp(6), dp(10), dp(6))
                layoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT).apply {
                    marginEnd = dp(8)
                    bottomMargin = dp(8)
                }
            }
            chipContainer.addView(chip)
        }
    }

    // Converts a dp value to pixels using this view's display density
    private fun android.widget.TextView.dp(value: Int): Int =
        (value * resources.displayMetrics.density).toInt()

    /**
     * binding is public so that onBindViewHolder can reach the row's views directly.
     */
    class ViewHolder(val binding: ItemChapterAbilityBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GameChapterAbility>() {
            override fun areItemsTheSame(oldItem: GameChapterAbility, newItem: GameChapterAbility): Boolean {
                // Row identity rests on the title alone, and a null title on both sides also
                // counts as a match.
                return oldItem.title == newItem.title
            }

            override fun areContentsTheSame(oldItem: GameChapterAbility, newItem: GameChapterAbility): Boolean {
                // Relies on GameChapterAbility's equals to decide whether a matched row is
                // redrawn.
                return oldItem == newItem
            }
        }
    }
}
