/*
 * Lists a folder's scenes as cards showing title, description, creation time and a rounded
 * thumbnail. The creation time is cut to the text before its first space. The click listener is
 * built from the holder, the item and the position. The thumbnail prefers the local image path and
 * falls back to the server URL when that differs. Both loads use options from
 * createThumbnailOptions.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.cytavio.torsarex.R
import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.databinding.ItemFolderSceneBinding

class FolderSceneAdapter(
    private val onItemClick: (LocalScene, Int) -> Unit
) : ListAdapter<LocalScene, FolderSceneAdapter.FolderSceneViewHolder>(LocalSceneDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderSceneViewHolder {
        val binding = ItemFolderSceneBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FolderSceneViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: FolderSceneViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            // A title or description that is null or only whitespace falls back to fixed
            // placeholder text.
            tvSceneTitle.text = item.title?.takeIf { it.isNotBlank() } ?: "未命名场景"
            tvSceneDescription.text = item.description?.takeIf { it.isNotBlank() }
                ?: "给这个场景补一句描述，之后回顾时会更容易想起它。"

            // 创建时间
            tvCreatedTime.text = item.createdAt.substringBefore(" ").trim().takeIf { it.isNotEmpty() } ?: "最近添加"

            // 加载缩略图 - 支持本地和网络URL
            val imageUrl = item.imagePath.takeIf { !it.isNullOrBlank() } ?: item.serverImageUrl
            // The server URL is kept as a fallback only when it differs from the primary, so a
            // scene with no local path is not loaded twice. Blank values are dropped below.
            val secondaryUrl = item.serverImageUrl.takeIf { it != null && it != imageUrl }
            val glideRequest = Glide.with(ivSceneThumbnail.context)
                .load(imageUrl)
                .apply(FolderSceneViewHolder.createThumbnailOptions())
            secondaryUrl?.takeIf { it.isNotBlank() }?.let { fallback ->
                glideRequest.error(
                    Glide.with(ivSceneThumbnail.context)
                        .load(fallback)
                        .apply(FolderSceneViewHolder.createThumbnailOptions())
                )
            }
            glideRequest.into(ivSceneThumbnail)

            // 点击事件
            holder.itemView.setOnClickListener(AdapterClickListener(holder, item, position))
        }
    }

    class FolderSceneViewHolder(
        val binding: ItemFolderSceneBinding,
        val onItemClick: (LocalScene, Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            /**
             * Builds new options on each call: the placeholder_scene drawable while loading and on
             * error, 24px rounded corners, a 216×216 pixel target and center crop.
             */
            fun createThumbnailOptions() = RequestOptions()
                .placeholder(R.drawable.placeholder_scene)
                .error(R.drawable.placeholder_scene)
                .transform(RoundedCorners(24))
                .override(216, 216)
                .centerCrop()
        }
    }
}
