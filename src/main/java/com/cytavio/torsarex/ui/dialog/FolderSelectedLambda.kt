/*
 * Handles a folder pick by dismissing the SelectFolderDialog once, using the dialog's initialized
 * flag as a one-shot guard against repeated picks.
 */
package com.cytavio.torsarex.ui.dialog

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.entity.LocalSceneFolder

    /** 文件目录选择的回调lambda */
    internal class FolderSelectedLambda(private val dialog: SelectFolderDialog) : (LocalSceneFolder) -> Unit {
            override fun invoke(folder: LocalSceneFolder) {
                    // Any pick after the first is only logged and changes nothing.
                    if (dialog.initialized) {
                        XLog.w("Folder selection ignored due to debounce: ${folder.name}")
                    } else {
                            // The flag is set before dismiss so a pick that arrives during
                            // dismissal is ignored.
                            dialog.initialized = true
                            dialog.binding.recyclerViewFolders.isEnabled = false
                            XLog.d("Folder selected: ${folder.name}")
                            dialog.dismiss()
                    }
            }
    }
