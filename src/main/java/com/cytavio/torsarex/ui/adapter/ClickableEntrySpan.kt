/*
 * Makes one blank in a sentence tappable: a tap opens the word input dialog with the holder's
 * typed text and a FillBlankInputHandler bound to this blank's text and index.
 */
package com.cytavio.torsarex.ui.adapter

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

// 创建独立可点击范围
/**
 * 填空：点击后弹出单词输入框
 * @param holder                   所属 ViewHolder
 * @param text                     空位对应的文本
 * @param position                 空位序号
 */
class ClickableEntrySpan(
    private val holder: FillBlankViewHolder,
    private val text: String,
    private val position: Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        SentenceHelper.showWordInputDialog(
            holder.itemView,
            holder.typedText,
            FillBlankInputHandler(holder, text, position)
        )
    }

    /**
     * Replaces the default link look so every blank is drawn blue and underlined.
     */
    override fun updateDrawState(ds: TextPaint) {
        // 自定义样式
        ds.color = Color.BLUE
        ds.isUnderlineText = true
    }
}
