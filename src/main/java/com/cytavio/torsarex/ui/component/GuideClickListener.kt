package com.cytavio.torsarex.ui.component

import android.view.View

// ---- internal click listeners ----

internal class GuideClickListener(
    private val onComplete: () -> Unit,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both branches call onComplete, so every mode value behaves the same.
        when (mode) {
            0 -> {
                onComplete()
            }

            else -> {
                onComplete()
            }
        }
    }
}
