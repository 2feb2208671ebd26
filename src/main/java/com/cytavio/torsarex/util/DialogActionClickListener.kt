/*
 * Dialog button handler that holds untyped first and second arguments and casts them on click
 * according to kind, so a mismatched pair fails with ClassCastException only when the button is
 * pressed.
 */
package com.cytavio.torsarex.util

import android.app.Activity
import android.content.DialogInterface
import com.cytavio.torsarex.ui.fragment.LibraryFragment
import java.io.File

// kind 0 and 1 install the given file; any other kind forwards to LibraryFragment
class DialogActionClickListener(val kind: Int, val first: Any, val second: Any?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // Kinds 0 and 1 do the same thing, and the pressed button index is ignored here but
            // passed on in the other branch.
            0, 1 -> AppUpdater.installApk(
                first as Activity,
                second as File
            )
            else -> LibraryFragment.onImageWritingFolderSelected(first as LibraryFragment, second as List<*>, dialog, which)
        }
    }
}
