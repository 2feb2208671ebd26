/*
 * Redraws a fill-in-the-blank sentence after each input. It stores the text on the holder and puts
 * that text, or four underscores when empty, in place of the blank at idx. The filled slot is
 * clickable, and bold once it holds text.
 */
package com.cytavio.torsarex.ui.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan

class FillBlankInputHandler(
    private val holder: FillBlankViewHolder,
    private val sentenceWithBlank: String,
    private val idx: Int
) : (String?) -> Unit {

    override fun invoke(input: String?) {
        holder.typedText = input ?: ""

        // 使用输入内容或下划线作为占位符
        val display = if (holder.typedText.isNotEmpty()) holder.typedText else "____"

        // 填充答案显示
        val filledSentence = sentenceWithBlank.replaceRange(idx, idx + 4, display)
        val spannable = SpannableString(filledSentence)

        // 为空缺处添加点击事件
        val clickSpan = ClickableEntrySpan(holder, sentenceWithBlank, idx)
        // The span ends at idx plus the display length, so it covers the new text and not the old
        // four-character blank.
        spannable.setSpan(clickSpan, idx, idx + display.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 如果已有输入内容，加粗显示
        if (holder.typedText.isNotEmpty()) {
            val style = StyleSpan(Typeface.BOLD)
            spannable.setSpan(style, idx, idx + display.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 更新句子显示
        holder.sentenceView.text = spannable
        // Without LinkMovementMethod the TextView would not pass taps to ClickableEntrySpan.
        holder.sentenceView.movementMethod = LinkMovementMethod.getInstance()
    }
}
