/*
 * Lets the keyboard's Done action confirm one of three folder dialogs, chosen by index: 0 is
 * create, 1 is delete, and any other value is edit. Other editor actions are not consumed.
 */
package com.cytavio.torsarex.ui.dialog

import android.view.inputmethod.EditorInfo

/**
 * 文件夹弹窗的编辑器动作监听器
 * 处理键盘 Done 动作时触发确认
 */
class FolderDialogEditorActionListener(val dialog: androidx.fragment.app.DialogFragment, val index: Int) : android.widget.TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: android.widget.TextView, actionId: Int, event: android.view.KeyEvent?
    ): Boolean {
        when (index) {
            0 -> {
                // The cast throws ClassCastException if the dialog does not match the index, so
                // callers must pair them correctly.
                val d = dialog as CreateFolderDialog
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    d.confirm()
                    return true
                }
                // Returning false leaves actions other than Done to the TextView's default
                // handling.
                return false
            }

            1 -> {
                val d = dialog as DeleteFolderDialog
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    d.confirm()
                    return true
                }
                return false
            }

            else -> {
                val d = dialog as EditFolderDialog
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    d.confirm()
                    return true
                }
                return false
            }
        }
    }
}
