/*
 * Lets DiffUtil match scene details by serverSceneId and count a matched pair as unchanged only
 * when equals holds.
 */
package com.cytavio.torsarex.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.cytavio.torsarex.network.dto.SceneDetailResponse

// 一个用于比较两个 SceneDetailResponse 是否相同的 DiffUtil 回调
class SceneDetailDiffCallback : DiffUtil.ItemCallback<SceneDetailResponse>() {

    override fun areItemsTheSame(
        oldItem: SceneDetailResponse, newItem: SceneDetailResponse
    ): Boolean {
        // Equal ids make one item even if other fields differ; DiffUtil then calls
        // areContentsTheSame to decide whether that item needs a rebind.
        return oldItem.serverSceneId == newItem.serverSceneId
    }

    override fun areContentsTheSame(
        oldItem: SceneDetailResponse, newItem: SceneDetailResponse
    ): Boolean {
        // 使用 equals 比较全部内容
        return oldItem == newItem
    }
}
