/*
 * Clears the shared CurrentDialogHolder record when the dismissed dialog is the one still
 * recorded, so a newer recorded dialog is left untouched.
 */
package com.cytavio.torsarex.ui.dialog

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class DialogDismissListener(
    private val dialog: AlertDialog
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        // 仅当当前记录的对话框就是本对话框时才清除记录
        if (CurrentDialogHolder.currentDialogRef?.get() === dialog) {
            CurrentDialogHolder.currentDialogRef = null
        }
    }
}
