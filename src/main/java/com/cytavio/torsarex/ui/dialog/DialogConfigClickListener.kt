/*
 * Sends a button click to the DialogConfig callback chosen by mode: 0 positive, 1 neutral,
 * anything else negative. A null callback falls back to dismissing the dialog.
 */
package com.cytavio.torsarex.ui.dialog

import android.view.View

class DialogConfigClickListener(

    private val config: DialogConfig,

    private val dialog: android.app.AlertDialog,

    private val mode: Int

) : View.OnClickListener {

    override fun onClick(view: View) {

        when (mode) {

            0 -> {

                config.onPositive?.invoke(dialog) ?: dialog.dismiss()

            }

            1 -> {

                config.onNeutral?.invoke(dialog) ?: dialog.dismiss()

            }

            else -> {

                config.onNegative?.invoke(dialog) ?: dialog.dismiss()

            }

        }

    }

}
