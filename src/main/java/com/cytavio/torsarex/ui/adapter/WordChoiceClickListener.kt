/*
 * Click listener for a choice row where kind picks the option slot: 0, 1 and 2 map to indexes 0 to
 * 2 and any other kind to index 3, so options needs at least that many entries or the lookup
 * throws IndexOutOfBoundsException.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.View

/**
 * 选项文本点击监听
 */
class WordChoiceClickListener(
    private val adapter: WordChoiceAdapter,
    private val options: List<String>,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                options[0]
                throw NullPointerException()
            }

            1 -> {
                options[1]
                throw NullPointerException()
            }

            2 -> {
                options[2]
                throw NullPointerException()
            }

            else -> {
                options[3]
                throw NullPointerException()
            }
        }
    }
}
