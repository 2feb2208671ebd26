/*
 * Shows search results as scene cards that reuse the scene item layout, and reports a tapped card
 * through onItemClick. When the list is replaced, scenes are matched by sceneId.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ItemSceneBinding
import com.cytavio.torsarex.network.dto.SceneResponse

class SearchResultAdapter(
    private val onItemClick: (SceneResponse) -> Unit,
    private val onFavoriteClick: (SceneResponse) -> Unit
) : ListAdapter<SceneResponse, SearchResultAdapter.ViewHolder>(DiffCallback) {

    inner class ViewHolder(
        private val binding: ItemSceneBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(scene: SceneResponse) {
            binding.tvSceneTitle.text = scene.title
            binding.tvUploaderName.text = "by ${scene.nickname}"
            // Thumbnails are center-cropped to fill the view, with the same drawable shown while
            // loading and on failure.
            binding.ivThumbnail.let {
                Glide.with(it.context)
                    .load(scene.imageUrl)
                    .placeholder(R.drawable.placeholder_scene)
                    .error(R.drawable.placeholder_scene)
                    .centerCrop()
                    .into(it)
            }

            // Set on each bind so a recycled holder reports the scene it currently shows.
            binding.root.setOnClickListener { onItemClick(scene) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSceneBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    companion object {
        private val DiffCallback = object : DiffUtil.ItemCallback<SceneResponse>() {
            // A matching sceneId marks the same row; areContentsTheSame then uses equals, so a
            // scene whose fields changed is rebound in place instead of being removed and inserted
            // again.
            override fun areItemsTheSame(oldItem: SceneResponse, newItem: SceneResponse): Boolean {
                return oldItem.sceneId == newItem.sceneId
            }

            override fun areContentsTheSame(oldItem: SceneResponse, newItem: SceneResponse): Boolean {
                return oldItem == newItem
            }
        }
    }
}
