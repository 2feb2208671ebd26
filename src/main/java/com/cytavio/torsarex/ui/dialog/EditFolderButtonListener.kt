/*
 * Handles EditFolderDialog button clicks: mode 0 dismisses the dialog, and any other mode calls
 * its confirm.
 */
package com.cytavio.torsarex.ui.dialog

import android.view.View

class EditFolderButtonListener(

    private val dialog: EditFolderDialog,

    private val mode: Int

) : View.OnClickListener {

    override fun onClick(view: View) {

        when (mode) {

            0 -> dialog.dismiss()

            else -> dialog.confirm()

        }

    }

}
