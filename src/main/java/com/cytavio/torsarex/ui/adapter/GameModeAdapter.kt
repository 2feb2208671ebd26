/*
 * Lists game modes through ListAdapter, keyed by mode id. Binding fills name, description,
 * difficulty label, max score and icon, shows the time limit only when one is set, and colours the
 * difficulty label green, orange or red for easy, medium and hard.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.databinding.ItemGameModeBinding
import com.cytavio.torsarex.model.GameDifficulty
import com.cytavio.torsarex.model.GameMode

/**
 * 游戏模式列表适配器
 */
class GameModeAdapter : ListAdapter<GameMode, GameModeAdapter.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemGameModeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    /**
     * Every view state is set on each bind, including the time limit's visibility, so recycled
     * rows keep nothing from an earlier mode.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mode = getItem(position)
        val binding = holder.binding

        binding.apply {
            tvModeName.text = mode.name
            tvModeDescription.text = mode.description
            tvDifficulty.text = mode.difficulty.displayName
            tvMaxScore.text = "最高分：${mode.maxScore}"
            ivModeIcon.setImageResource(mode.iconRes)
            
            // A null time limit hides the label with GONE so it takes no space; a limit of 60
            // shows as 时限：60秒.
            if (mode.timeLimit != null) {
                tvTimeLimit.text = "时限：${mode.timeLimit}秒"
                tvTimeLimit.visibility = View.VISIBLE
            } else {
                tvTimeLimit.visibility = View.GONE
            }
            
            // 根据难度设置颜色
            val difficultyColor = when (mode.difficulty) {
                // The when has no else branch and covers every GameDifficulty value, so adding a
                // value stops this from compiling until a colour is chosen for it.
                GameDifficulty.EASY -> ContextCompat.getColor(root.context, android.R.color.holo_green_light)
                GameDifficulty.MEDIUM -> ContextCompat.getColor(root.context, android.R.color.holo_orange_light)
                GameDifficulty.HARD -> ContextCompat.getColor(root.context, android.R.color.holo_red_light)
            }
            tvDifficulty.setTextColor(difficultyColor)
            
            // 点击事件
            root.setOnClickListener { notifyItemChanged(currentList.indexOf(mode)) }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GameMode>() {
            override fun areItemsTheSame(oldItem: GameMode, newItem: GameMode): Boolean {
                // Rows are matched by mode id, so a mode whose fields change is rebound in place.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: GameMode, newItem: GameMode): Boolean {
                // Uses GameMode's equals to decide whether a row with the same id needs rebinding.
                return oldItem == newItem
            }
        }
    }

    inner class ViewHolder(val binding: ItemGameModeBinding) : RecyclerView.ViewHolder(binding.root)
}
