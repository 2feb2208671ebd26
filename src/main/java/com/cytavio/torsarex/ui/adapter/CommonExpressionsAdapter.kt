/*
 * Shows a list of common expressions. Each row has a number starting from one, the English
 * sentence, the Chinese translation and a play button. The play button's listener is built from
 * onPlayClick, the row position and the item. The caller sets two positions that control row
 * state. The selected row is disabled and its button dimmed. The playing row's icon gets another
 * tint. Both positions are read only in onBindViewHolder, so a change appears only when the
 * affected rows are bound again.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ItemCommonExpressionBinding
import com.cytavio.torsarex.network.dto.SceneCommonExpressionDTO

class CommonExpressionsAdapter(
    private val onPlayClick: (position: Int, item: SceneCommonExpressionDTO) -> Unit
) : ListAdapter<SceneCommonExpressionDTO, CommonExpressionsAdapter.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Null means no row is selected. A row can be both selected and playing; it is then disabled
     * and also tinted as playing.
     */
    var selectedPosition: Int? = null
    var playingPosition: Int? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val isSelected = selectedPosition == position
        val isPlaying = playingPosition == position
        with(holder.binding) {
            val context = root.context
            // The shown index is position + 1, so position 0 displays as 1 through the format
            // string.
            tvIndex.text = context.getString(R.string.common_expression_index_format, position + 1)
            tvEnglish.text = item.englishSentence.orEmpty()
            tvChinese.text = item.chineseTranslation.orEmpty()

            root.isEnabled = !isSelected
            btnPlay.isEnabled = !isSelected
            btnPlay.alpha = if (isSelected) 0.45f else 1f
            val iconColorRes = if (isPlaying) {
                R.color.game_primary
            } else {
                R.color.sentence_memory_accent_blue
            }
            btnPlay.setColorFilter(ContextCompat.getColor(root.context, iconColorRes))
            btnPlay.setOnClickListener(AdapterClickListener(onPlayClick, position, item))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCommonExpressionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: ItemCommonExpressionBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SceneCommonExpressionDTO>() {
            // Rows count as the same item when their English sentences are equal, and two null
            // sentences count as equal.
            override fun areItemsTheSame(
                oldItem: SceneCommonExpressionDTO,
                newItem: SceneCommonExpressionDTO
            ): Boolean = oldItem.englishSentence == newItem.englishSentence

            override fun areContentsTheSame(
                oldItem: SceneCommonExpressionDTO,
                newItem: SceneCommonExpressionDTO
            ): Boolean = oldItem == newItem
        }
    }
}
