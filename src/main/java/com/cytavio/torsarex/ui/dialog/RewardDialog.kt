/*
 * Builds and shows a single AlertDialog that lists reward items in an inflated layout. An empty
 * list shows only the empty-state text. Otherwise the RecyclerView gets a linear layout manager
 * and an adapter fed the list, and more than three items also cap its height. Both the positive
 * button and a tap outside the dialog close it.
 */
package com.cytavio.torsarex.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.DialogRandomTaskRewardBinding
import com.cytavio.torsarex.network.dto.RandomTaskRewardItem
import com.cytavio.torsarex.ui.adapter.RandomTaskRewardAdapter

object RewardDialog {
    fun show(context: Context, rewards: List<RandomTaskRewardItem>) {
        val binding = DialogRandomTaskRewardBinding.inflate(LayoutInflater.from(context))
        val dialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .create()

        val hasItems = rewards.isNotEmpty()
        binding.tvEmptyReward.visibility = if (hasItems) View.GONE else View.VISIBLE
        binding.rvRewardItems.visibility = if (hasItems) View.VISIBLE else View.GONE
        if (hasItems) {
            binding.rvRewardItems.layoutManager = LinearLayoutManager(binding.root.context)

            // 当奖励数量超过 3 个时，为 RecyclerView 设置固定高度。
            if (rewards.size > 3) {
                val params = binding.rvRewardItems.layoutParams
                // The is check also skips the resize when the view has no layoutParams yet.
                if (params is ViewGroup.LayoutParams) {
                    params.height =
                        binding.root.resources.getDimensionPixelSize(R.dimen.random_task_reward_list_max_height)
                    // Reassigning the params, rather than only mutating them, makes the view
                    // request a new layout. With four rewards the list takes the fixed dimension
                    // height, while with three it keeps its layout height.
                    binding.rvRewardItems.layoutParams = params
                }
            }

            // submitList is called on the fresh adapter before it is attached, so the list is
            // populated when the RecyclerView first binds.
            binding.rvRewardItems.adapter = RandomTaskRewardAdapter().apply { submitList(rewards) }
        }
        binding.btnDialogPositive.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        // Runs after show() so the window exists; the transparent drawable replaces the default
        // window background so only the inflated layout is drawn.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
