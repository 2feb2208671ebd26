/*
 * Click listener with two modes: kind 0 moves the single folder selection of a
 * FolderSelectionAdapter, and other kinds run an update callback, first dismissing the dialog when
 * enabled is false.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.cytavio.torsarex.database.entity.LocalSceneFolder

/**
 * 文件夹点击监听
 */
class FolderSelectionClickListener(
    private val enabled: Boolean,
    private val target: Any,
    private val payload: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = target as FolderSelectionAdapter
                val folder = payload as LocalSceneFolder
                if (!enabled) return
                // Clicking the already selected folder, or any click while disabled, changes
                // nothing.
                if (adapter.selectedFolderId != folder.id) {
                    // The old id is kept so its row can be redrawn as unselected; only the old and
                    // new rows are notified, not the whole list.
                    val oldSelectedId = adapter.selectedFolderId
                    adapter.selectedFolderId = folder.id
                    // 更新UI
                    adapter.currentList.forEachIndexed { index, item ->
                        if (item.id == oldSelectedId || item.id == adapter.selectedFolderId) {
                            adapter.notifyItemChanged(index)
                        }
                    }
                }
            }

            else -> {
                val dialog = target as AlertDialog
                @Suppress("UNCHECKED_CAST")
                val onUpdate = payload as () -> Unit
                if (!enabled) {
                    dialog.dismiss()
                }
                onUpdate.invoke()
            }
        }
    }
}
