/*
 * Displays game chapters from a plain mutable list that callers fill and then notify the adapter
 * about. Each row gets a background drawable picked by its position, a cover image loaded with
 * Glide from the chapter's unlocked icon URL, and a text saying whether the chapter is unlocked.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ItemGameChapterBinding
import com.cytavio.torsarex.network.dto.GameChapter

class GameChapterAdapter : RecyclerView.Adapter<GameChapterAdapter.ViewHolder>() {

    /**
     * Public backing list; editing it does not notify the adapter, so the caller must call a
     * notify method afterwards.
     */
    val chapters = ArrayList<GameChapter>()

    /**
     * Returns null for an out-of-range position, such as -1, instead of throwing.
     */
    fun getChapter(position: Int): GameChapter? {
        return chapters.getOrNull(position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemGameChapterBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val chapter = chapters[position]
        val iconUnlockedUrl = chapter.iconUnlockedUrl
        val chosenUrl = iconUnlockedUrl
        val binding = viewHolder.binding
        // The background depends on the row position, not the chapter: positions 0 to 11 each get
        // their own card and position 12 or later reuses the home card, so reordering chapters
        // changes their backgrounds.
        binding.clChapter.setBackgroundResource(
            when (position) {
                0 -> R.drawable.bg_home_card
                1 -> R.drawable.bg_school_card
                2 -> R.drawable.bg_office_card
                3 -> R.drawable.bg_traffic_card
                4 -> R.drawable.bg_business_card
                5 -> R.drawable.bg_food_card
                6 -> R.drawable.bg_public_card
                7 -> R.drawable.bg_nature_card
                8 -> R.drawable.bg_animal_card
                9 -> R.drawable.bg_body_card
                10 -> R.drawable.bg_sports_card
                11 -> R.drawable.bg_technology_card
                else -> R.drawable.bg_home_card
            }
        )

        XLog.d("GameChapter bind id=${chapter.id}, position=$position, iconUnlockedUrl=${chapter.iconUnlockedUrl}, chosenUrl=$chosenUrl")
        // Decodes at 400 by 240 pixels in ARGB_8888; the recommend icon shows while loading and
        // when loading fails.
        Glide.with(binding.ivCover.context)
            .load(chosenUrl)
            .placeholder(R.drawable.ic_recommend)
            .error(R.drawable.ic_recommend)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .override(400, 240)
            .into(binding.ivCover)
        // Status text follows isUnlocked, while the cover above always uses the unlocked icon URL.
        binding.tvChapterStatus.text = if (chapter.isUnlocked) "已解锁" else "未解锁"
    }

    override fun getItemCount(): Int {
        return chapters.size
    }

    class ViewHolder(val binding: ItemGameChapterBinding) : RecyclerView.ViewHolder(binding.root)
}
