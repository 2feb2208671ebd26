/*
 * Posted after a wrong answer to return an option view to the neutral background. Every mode sets
 * the same drawable, so mode does not change the result.
 */
package com.cytavio.torsarex.ui.adapter

import android.widget.TextView
import com.cytavio.torsarex.R

class ResetBackgroundRunnable(private val view: TextView, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> view.setBackgroundResource(R.drawable.bg_option_neutral)
            1 -> view.setBackgroundResource(R.drawable.bg_option_neutral)
            else -> view.setBackgroundResource(R.drawable.bg_option_neutral)
        }
    }
}
