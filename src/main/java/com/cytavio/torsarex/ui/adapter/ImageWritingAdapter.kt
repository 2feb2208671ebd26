/*
 * Lists the user's image-writing records and passes a tapped record to the onItemClick callback
 * given at construction. Each row shows the title, a localized label for guided or free mode, the
 * first part of updatedAt and a rounded image loaded with Glide; diffing is handled by
 * ImageWritingDiffCallback.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ItemImageWritingBinding
import com.cytavio.torsarex.network.dto.ImageWritingListItem
import com.cytavio.torsarex.network.dto.ImageWritingMode

/**
 * 我的看图写话记录列表适配器
 */
class ImageWritingAdapter(
    val onItemClick: (ImageWritingListItem) -> Unit
) : ListAdapter<ImageWritingListItem, ImageWritingAdapter.ViewHolder>(
    ImageWritingDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemImageWritingBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The callback is handed to each holder, and the click listener set in onBindViewHolder
        // calls it through the holder.
        return ViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val binding = holder.binding

        binding.tvWritingTitle.text = item.title
        // Only GUIDED gets the guided label; any other mode value is labelled free.
        binding.tvWritingMode.text = binding.root.context.getString(
            if (item.writingMode == ImageWritingMode.GUIDED) {
                R.string.image_writing_mode_guided
            } else {
                R.string.image_writing_mode_free
            }
        )
        // Keeps the first 10 characters of updatedAt; a shorter string is shown whole and an empty
        // one shows nothing.
        binding.tvWritingDate.text = item.updatedAt.take(10)

        // RoundedCorners takes its radius in pixels, so 24 is not scaled for screen density.
        Glide.with(binding.ivWritingImage)
            .load(item.imageUrl)
            .transform(RoundedCorners(24))
            .into(binding.ivWritingImage)

        // The listener is reset on every bind so it always refers to the item now shown in this
        // row.
        binding.root.setOnClickListener { holder.onItemClick(item) }
    }

    class ViewHolder(
        val binding: ItemImageWritingBinding,
        val onItemClick: (ImageWritingListItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root)
}
