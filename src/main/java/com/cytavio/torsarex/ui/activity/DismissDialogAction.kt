/*
 * A single shared instance that dismisses whatever alert dialog it is given.
 */
package com.cytavio.torsarex.ui.activity

import android.app.AlertDialog

internal object DismissDialogAction : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        dialog.dismiss()
    }

}
