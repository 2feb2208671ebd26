/*
 * Applies the text from the word input dialog to a sentence blank: it stores the answer on the
 * holder, writes it or a placeholder over the blank, and wraps that range in a clickable span that
 * reopens the dialog.
 */
package com.cytavio.torsarex.ui.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan

/**
 * 句子填空输入完成后的回调
 */
class BlankFillCallback(
    private val holder: WordInputViewHolder,
    private val sentenceWithBlank: String,
    private val idx: Int
) : kotlin.Function1<String?, kotlin.Unit> {
    override fun invoke(text: String?): kotlin.Unit {
        val userInput = text ?: ""
        holder.answer = userInput

        val display = if (userInput.isNotEmpty()) holder.answer else "____"
        val newSentence = sentenceWithBlank.replaceRange(idx, idx + 4, display)

        val spannable = SpannableString(newSentence)
        val start = idx
        val end = start + display.length

        // Passing sentenceWithBlank rather than newSentence keeps the next edit aligned with the
        // blank.
        spannable.setSpan(ClickableTextSpan(sentenceWithBlank, idx, 0, holder), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (holder.answer.isNotEmpty()) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        holder.sentenceView.text = spannable
        holder.sentenceView.movementMethod = LinkMovementMethod.getInstance()
        return kotlin.Unit
    }
}
