/*
 * Lists dictionary definitions, one row per Definition showing its part of speech, definition text
 * and an optional example.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.cytavio.torsarex.databinding.ItemWordDefinitionBinding
import com.cytavio.torsarex.network.dto.Definition

//--------------------------- 适配器 ---------------------------
class WordDefinitionAdapter :
    ListAdapter<Definition, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<Definition>() {
            // Definitions carry no id, so a row is the same item when part of speech and
            // definition text both match; two entries equal in both count as one item to DiffUtil.
            override fun areItemsTheSame(oldItem: Definition, newItem: Definition): Boolean {
                return oldItem.partOfSpeech == newItem.partOfSpeech &&
                       oldItem.definition == newItem.definition
            }

            override fun areContentsTheSame(oldItem: Definition, newItem: Definition): Boolean {
                // Rows matched above are rebound only when equals reports a difference.
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemWordDefinitionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ViewHolder
        val definition = getItem(position)
        holder.binding.apply {
            tvPartOfSpeech.text = definition.partOfSpeech
            tvDefinition.text = definition.definition

            // Null or empty examples hide the view with GONE so it takes no space; otherwise it is
            // made visible again, since a recycled row may have been hidden, and shown with the
            // 例句： prefix.
            if (definition.example.isNullOrEmpty()) {
                tvExample.visibility = View.GONE
            } else {
                tvExample.visibility = View.VISIBLE
                tvExample.text = "例句：${definition.example}"
            }
        }
    }

    inner class ViewHolder(val binding: ItemWordDefinitionBinding) : RecyclerView.ViewHolder(binding.root) {
    }
}
