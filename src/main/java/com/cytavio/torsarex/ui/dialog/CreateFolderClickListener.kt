/*
 * Routes a click on a folder-creation dialog button by index: 0 dismisses the dialog, and any
 * other index confirms it.
 */
package com.cytavio.torsarex.ui.dialog

class CreateFolderClickListener(val dialog: CreateFolderDialog, val index: Int) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        when (index) {
            0 -> {
                dialog.dismiss()
            }

            else -> {
                dialog.confirm()
            }
        }
    }

}
