/*
 * Forwards a dialog's cancel event to the config's optional onClose callback, when set.
 */
package com.cytavio.torsarex.ui.dialog

class ConfigCancelListener(val config: SceneDialogConfig) : android.content.DialogInterface.OnCancelListener {
    override fun onCancel(di: android.content.DialogInterface) {
        config.onClose?.invoke()
    }
}
