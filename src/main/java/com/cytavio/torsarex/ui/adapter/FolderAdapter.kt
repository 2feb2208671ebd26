/*
 * Lists folders with their name, scene count, word count and up to three thumbnails of their
 * latest scenes. Click, long click and delete taps call the constructor callbacks with the folder.
 * A row's statistics are optional. Without them the counts show 0 and a placeholder replaces the
 * thumbnails. Thumbnails load through Glide, preferring a scene's local image path over its server
 * URL.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cytavio.torsarex.R
import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.databinding.ItemFolderBinding

class FolderAdapter(
    private val onItemClick: (LocalSceneFolder) -> Unit,
    private val onItemLongClick: (LocalSceneFolder) -> Unit,
    private val onDeleteClick: (LocalSceneFolder) -> Unit
) : ListAdapter<FolderItem, FolderAdapter.FolderViewHolder>(WordItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val binding = ItemFolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FolderViewHolder(binding, onItemClick, onItemLongClick, onDeleteClick)
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val folderItem = getItem(position)
        val folder = folderItem.folder

        holder.binding.apply {
            tvFolderName.text = folder.name
            // The counts are followed by fixed Chinese unit labels, not string resources; missing
            // stats give 0.
            tvSceneCount.text = "${folderItem.stats?.sceneCount ?: 0} 张场景"
            tvWordCount.text = "${folderItem.stats?.wordCount ?: 0} 个单词"

            // 显示最近3个场景图片或占位符
            val scenes = folderItem.stats?.latestScenes ?: emptyList()
            // Both branches set every placeholder view and the thumbnail strip, because a recycled
            // holder may still show the other state.
            if (scenes.isEmpty()) {
                // 没有场景，显示占位符
                layoutLatestScenes.visibility = View.GONE
                viewPlaceholder.visibility = View.VISIBLE
                layoutPlaceholderContent.visibility = View.VISIBLE
                ivPlaceholderIcon.visibility = View.VISIBLE
            } else {
                // 有场景，显示场景图片
                layoutLatestScenes.visibility = View.VISIBLE
                viewPlaceholder.visibility = View.GONE
                layoutPlaceholderContent.visibility = View.GONE
                ivPlaceholderIcon.visibility = View.GONE

                // 显示第1个场景图片
                bindSceneThumbnail(scenes, 0, ivScene1)

                // 显示第2个场景图片
                bindSceneThumbnail(scenes, 1, ivScene2)

                // 显示第3个场景图片
                bindSceneThumbnail(scenes, 2, ivScene3)
            }

            // Listeners are set on every bind because holders are reused for other folders.
            root.setOnClickListener { onItemClick(folder) }
            root.setOnLongClickListener {
                onItemLongClick(folder)
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                true
            }
            btnDelete.setOnClickListener { onDeleteClick(folder) }
        }
    }

    /** 绑定场景缩略图，自动处理本地路径和网络URL */
    private fun bindSceneThumbnail(scenes: List<LocalScene>, index: Int, imageView: ImageView) {
        // An index past the end hides the view; with two scenes, for example, the third view is
        // gone.
        if (index >= scenes.size) {
            imageView.visibility = View.GONE
            return
        }
        imageView.visibility = View.VISIBLE
        val scene = scenes[index]
        // A non-empty local imagePath is loaded with serverImageUrl passed as the error fallback.
        // Otherwise serverImageUrl is loaded, and the placeholder drawable is the error image, so
        // the same URL is not requested twice.
        val url = if (!scene.imagePath.isNullOrEmpty()) scene.imagePath else scene.serverImageUrl
        val fallbackUrl = if (!scene.imagePath.isNullOrEmpty()) scene.serverImageUrl else null

        val glideRequest = Glide.with(imageView.context)
            .load(url)
        glideRequest.apply(
            RequestOptions()
                .placeholder(R.drawable.ic_recommend)
                .centerCrop()
        )

        if (!fallbackUrl.isNullOrEmpty()) {
            glideRequest.error(
                Glide.with(imageView.context).load(fallbackUrl).centerCrop()
            )
        } else {
            glideRequest.error(R.drawable.ic_recommend)
        }
        glideRequest.into(imageView)
    }

    class FolderViewHolder(
        val binding: ItemFolderBinding,
        private val onItemClick: (LocalSceneFolder) -> Unit,
        private val onItemLongClick: (LocalSceneFolder) -> Unit,
        private val onDeleteClick: (LocalSceneFolder) -> Unit
    ) : RecyclerView.ViewHolder(binding.root)
}
