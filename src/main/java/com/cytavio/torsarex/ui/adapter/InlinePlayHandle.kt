/*
 * Pairs a TextView with the optional IconSpan drawn inside its text.
 */
package com.cytavio.torsarex.ui.adapter

import android.widget.TextView

data class InlinePlayHandle(
    val textView: TextView,
    val iconSpan: IconSpan?
)
