/*
 * Shows scene categories in a RecyclerView, each row with its name and a rounded thumbnail, and
 * reports a tap on a row to the function given at construction. When a new list is submitted,
 * LocalSceneCategoryDiffCallback decides which rows changed. Each created holder keeps that same
 * click function and resets its text, image and listener on every bind.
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
import com.cytavio.torsarex.database.entity.LocalSceneCategory
import com.cytavio.torsarex.databinding.ItemCategoryBinding

/**
 * 分类列表适配器
 */
class CategoryAdapter(private val onItemClick: (LocalSceneCategory) -> Unit) :
    ListAdapter<LocalSceneCategory, CategoryAdapter.CategoryViewHolder>(LocalSceneCategoryDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = ItemCategoryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CategoryViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class CategoryViewHolder(
        private val binding: ItemCategoryBinding,
        private val onItemClick: (LocalSceneCategory) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Holders are recycled, so the listener is replaced on each bind and a tap reports the
         * category shown now, not one from an earlier position. Loading into the same ImageView
         * replaces Glide's earlier request for that view, and ic_recommend shows while loading and
         * when the URL fails.
         */
        fun bind(category: LocalSceneCategory) {
            binding.tvCategoryName.text = category.name

            // 使用 Glide 加载图片
            Glide.with(binding.ivThumbnail.context)
                .load(category.thumbnailUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_recommend)
                        .error(R.drawable.ic_recommend)
                        .transform(RoundedCorners(16))
                )
                .into(binding.ivThumbnail)

            // 设置点击监听
            binding.root.setOnClickListener {
                onItemClick(category)
            }
        }
    }
}
