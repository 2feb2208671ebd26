/*
 * Holds the views and per-row answer state of a fill-in-the-blank exercise. FillBlankInputHandler
 * writes typedText, and onAnswered reports whether the answer is right.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R

class FillBlankViewHolder(itemView: View, val onAnswered: (Boolean) -> Unit): RecyclerView.ViewHolder(itemView) {
    companion object {
        const val VIEW_TYPE = 0
    }

    val sentenceView: TextView = itemView.findViewById(R.id.tvSentence)
    val translationView: TextView = itemView.findViewById(R.id.tvTranslation)
    val checkButton: View = itemView.findViewById(R.id.btnCheck)

    var typedText: String = "" // 用输入内容，非固定答案
    var answerState: Int = 0
}
