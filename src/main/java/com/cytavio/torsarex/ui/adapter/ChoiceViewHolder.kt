/*
 * Holds the views of one multiple-choice row: the sentence, its translation and four option views,
 * plus the onAnswered callback. OptionClickListener in mode 0 calls onAnswered with true for a
 * right pick and false for a wrong one.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R

class ChoiceViewHolder(itemView: View, val onAnswered: (Boolean) -> Unit): RecyclerView.ViewHolder(itemView) {
    val sentenceView: TextView = itemView.findViewById(R.id.tvSentence)
    val translationView: TextView = itemView.findViewById(R.id.tvTranslation)
    val option1: TextView = itemView.findViewById(R.id.btnOption1)
    val option2: TextView = itemView.findViewById(R.id.btnOption2)
    val option3: TextView = itemView.findViewById(R.id.btnOption3)
    val option4: TextView = itemView.findViewById(R.id.btnOption4)
}
