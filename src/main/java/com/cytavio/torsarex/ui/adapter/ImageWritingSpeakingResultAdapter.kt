/*
 * Shows one row per spoken sentence in an image-writing speaking review, setting the reference
 * text beside what was recognized. The recognized text has its error ranges coloured by
 * SearchHighlighter with the record red colour.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ItemImageWritingSpeakingResultBinding
import com.cytavio.torsarex.model.ImageWritingSpeakingSentenceResult
import com.cytavio.torsarex.util.SearchHighlighter

class ImageWritingSpeakingResultAdapter : RecyclerView.Adapter<ImageWritingSpeakingResultViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter; the caller must call a notify method
     * afterwards.
     */
    var results: List<ImageWritingSpeakingSentenceResult> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageWritingSpeakingResultViewHolder {
        return ImageWritingSpeakingResultViewHolder(
            ItemImageWritingSpeakingResultBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ImageWritingSpeakingResultViewHolder, position: Int) {
        val result = results[position]
        val binding = holder.binding
        // Resolved from the row's context on each bind, so it follows the current resources.
        val errorColor = ContextCompat.getColor(binding.root.context, R.color.image_writing_record_red)
        // Sentence numbers are 1-based: position 0 is shown as sentence 1.
        binding.tvResultIndex.text = binding.root.context.getString(
            R.string.image_writing_review_result_sentence,
            position + 1
        )
        binding.tvReferenceText.text = result.referenceText
        // recognizedErrors decides which parts of recognizedText are drawn in errorColor.
        binding.tvRecognizedText.text = SearchHighlighter.highlightErrors(
            text = result.recognizedText,
            errors = result.recognizedErrors,
            color = errorColor
        )
    }

    override fun getItemCount(): Int {
        return results.size
    }
}
