/*
 * Clickable text span that runs its action on tap and draws the text without the default
 * underline.
 */
package com.cytavio.torsarex.ui.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class NoUnderlineClickableSpan(
    private val action: () -> Unit
) : ClickableSpan() {
    override fun onClick(widget: View) {
        action()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false // 这里关键：我们自己控制下划线
    }
}
