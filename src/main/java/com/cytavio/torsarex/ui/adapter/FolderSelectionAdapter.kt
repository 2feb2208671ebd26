/*
 * Shows local scene folders as a selectable list and keeps one chosen folder by id. Each row's
 * text comes from the folder's status string, and a folder counts as synced only when it has a
 * server folder id; unsynced rows are dimmed and can't be chosen. Tapping a synced row stores its
 * id in selectedFolderId and rebinds every row, so the old choice loses its check mark and thicker
 * border while the new one gains them. List contents are swapped through ListAdapter's diffing,
 * keyed by folder id.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.databinding.ItemFolderSelectionBinding

/**
 * 文件夹选择适配器
 */
class FolderSelectionAdapter : ListAdapter<LocalSceneFolder, FolderSelectionAdapter.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Id of the chosen folder, read by every bind; 0 means nothing is chosen unless a folder
     * really has id 0. Setting it from outside does not redraw rows by itself.
     */
    var selectedFolderId: Long = 0L

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFolderSelectionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val folder = getItem(position)
        holder.bind(folder)
    }

    inner class ViewHolder(
        val binding: ItemFolderSelectionBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(folder: LocalSceneFolder) {
            binding.apply {
                // 文件夹名称
                tvFolderName.text = folder.name

                // 场景数量和状态
                tvFolderCount.text = when (folder.status) {
                    "synced" -> "0个场景"
                    "pending" -> "同步中..."
                    "failed" -> "同步失败"
                    else -> "未知状态"
                }

                // 检查文件夹状态
                val isSynced = folder.serverFolderId != null
                // A folder that matches the id but has no server id is still drawn unselected.
                val isFolderSelected = folder.id == selectedFolderId && isSynced

                if (isSynced) {
                    // 已同步：正常显示
                    root.alpha = 1.0f
                    if (isFolderSelected) {
                        ivSelected.setImageResource(R.drawable.ic_check_circle)
                        root.strokeWidth = 2
                    } else {
                        ivSelected.setImageResource(R.drawable.ic_radio_button_unchecked)
                        root.strokeWidth = 1
                    }
                } else {
                    // 未同步：降低透明度
                    root.alpha = 0.5f
                    ivSelected.setImageResource(R.drawable.ic_radio_button_unchecked)
                    root.strokeWidth = 1
                }

                // 点击事件：只允许选择已同步的文件夹
                root.setOnClickListener {
                    // Taps on unsynced rows are ignored. A full notifyDataSetChanged is used
                    // because both the previously selected row and the new one must be redrawn,
                    // and only the new id is known here.
                    if (isSynced) {
                        selectedFolderId = folder.id
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LocalSceneFolder>() {
            override fun areItemsTheSame(oldItem: LocalSceneFolder, newItem: LocalSceneFolder): Boolean {
                // Rows are matched by local folder id, so a folder whose status changes is updated
                // in place rather than removed and reinserted.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: LocalSceneFolder, newItem: LocalSceneFolder): Boolean {
                // Uses LocalSceneFolder's equals, so any change it detects rebinds the row.
                return oldItem == newItem
            }
        }
    }
}
