/*
 * On click, calls onAnswered(true) on the sentence holder only while retryAllowed is set; both
 * kinds behave the same.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.View

/**
 * 点击时触发 onAnswered 回调
 */
class RecordToggleClickListener(
    private val holder: SentenceViewHolder,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                if (!holder.retryAllowed) return
                holder.onAnswered(true)
            }

            else -> {
                if (!holder.retryAllowed) return
                holder.onAnswered(true)
            }
        }
    }
}
