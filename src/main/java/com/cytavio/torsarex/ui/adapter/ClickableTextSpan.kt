/*
 * A clickable span whose kind chooses the behaviour: kinds 0 and 1 open the word input dialog for
 * the blank whose start index is passed as color, and other kinds treat owner as a (String) ->
 * Unit called with text and draw in color.
 */
package com.cytavio.torsarex.ui.adapter

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 可点击的文本 Span
 */
class ClickableTextSpan(
    private val text: String,
    private val color: Int,
    private val kind: Int,
    private val owner: Any
) : ClickableSpan() {
    override fun onClick(widget: View) {
        when (kind) {
            0 -> {
                // owner must match kind (WordInputViewHolder here, FillBlankViewHolder for kind
                // 1), or the cast throws ClassCastException.
                val holder = owner as WordInputViewHolder
                // The dialog starts from the current answer, and its result goes through
                // SubmitTextHandler to a BlankFillCallback for the same blank.
                val callback = BlankFillCallback(holder, text, color)
                SentenceHelper.showWordInputDialog(
                    holder.itemView,
                    holder.answer,
                    SubmitTextHandler(callback, holder)
                )
            }

            1 -> {
                val helper = owner as FillBlankViewHolder
                SentenceHelper.showWordInputDialog(
                    helper.itemView,
                    helper.typedText,
                    FillBlankInputHandler(helper, text, color)
                )
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val onClick = owner as (String) -> Unit
                onClick(text)
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        when (kind) {
            0 -> {
                ds.color = Color.BLUE
                ds.isUnderlineText = true
            }

            1 -> {
                ds.color = Color.BLUE
                ds.isUnderlineText = true
            }

            else -> {
                ds.color = color
                ds.isUnderlineText = false
            }
        }
    }
}
