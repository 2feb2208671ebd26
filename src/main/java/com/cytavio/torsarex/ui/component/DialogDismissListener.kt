/*
 * Click listener that dismisses its bottom sheet dialog whenever any view it is attached to is
 * clicked.
 */
package com.cytavio.torsarex.ui.component

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogDismissListener(
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
