package com.cytavio.torsarex.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cytavio.torsarex.R

/**
 * RecyclerView 的 ViewHolder 类。
 * 负责绑定句子考试页面的 View（句子视图、单词视图、四个选项按钮）到实例变量，
 * 并持有 onAnswered 回调。
 */
class QuizViewHolder(
    itemView: View,
    onAnswered: (Boolean) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    // 句子文本视图
    val sentenceView: TextView = itemView.findViewById(R.id.tvSentence)
    // 单词视图
    val wordView: TextView = itemView.findViewById(R.id.tvWord)
    // 选项按钮 A
    val option1View: TextView = itemView.findViewById(R.id.btnOption1)
    // 选项按钮 B
    val option2View: TextView = itemView.findViewById(R.id.btnOption2)
    // 选项按钮 C
    val option3View: TextView = itemView.findViewById(R.id.btnOption3)
    // 选项按钮 D
    val option4View: TextView = itemView.findViewById(R.id.btnOption4)

    // 用户回答结果回调
    val onAnswered: (Boolean) -> Unit = onAnswered

    companion object {
        const val TYPE = 0
    }
}
