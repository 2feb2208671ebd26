/*
 * Adapts TextWatcher to one callback that receives the current text on every change, leaving the
 * before and after hooks empty.
 */
package com.cytavio.torsarex.ui.activity

import android.text.Editable
import android.text.TextWatcher

internal class TitleWatcher(private val onTextChanged: (CharSequence?) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChanged.invoke(s)
    }

    override fun afterTextChanged(s: Editable?) {}

}
