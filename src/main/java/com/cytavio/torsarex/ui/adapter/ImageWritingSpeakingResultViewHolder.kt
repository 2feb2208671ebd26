/*
 * Holds the binding for one speaking-result row so ImageWritingSpeakingResultAdapter can fill its
 * views.
 */
package com.cytavio.torsarex.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.databinding.ItemImageWritingSpeakingResultBinding

class ImageWritingSpeakingResultViewHolder(
    val binding: ItemImageWritingSpeakingResultBinding
) : RecyclerView.ViewHolder(binding.root)
