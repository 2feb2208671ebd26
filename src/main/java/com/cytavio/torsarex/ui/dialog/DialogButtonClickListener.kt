/*
 * Handles a scene dialog's buttons by index. Index 0 runs the optional onClose and then dismisses.
 * Index 1 dismisses and then calls onTextChat, and any other index dismisses and then calls
 * onVoiceChat.
 */
package com.cytavio.torsarex.ui.dialog

import androidx.appcompat.app.AlertDialog

class DialogButtonClickListener(val dialog: AlertDialog, val config: SceneDialogConfig, val which: Int)
        : android.view.View.OnClickListener {
    /**
     * This constructor fixes which to 0, so the listener acts as the close button.
     */
    constructor(config: SceneDialogConfig, dialog: AlertDialog) : this(dialog, config, 0)

    override fun onClick(v: android.view.View) {
        when (which) {
            0 -> {
                config.onClose?.invoke()
                dialog.dismiss()
            }

            1 -> {
                dialog.dismiss()
                config. onTextChat()
            }

            else -> {
                dialog.dismiss()
                config.onVoiceChat()
            }
        }
    }

}
