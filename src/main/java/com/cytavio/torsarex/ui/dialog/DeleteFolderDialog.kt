/*
 * Asks the user to retype a folder's name before reporting its local and server ids to onConfirm.
 * onCreate reads the id, name and server id from arguments. onCreateDialog fills the message texts
 * with the name and wires the buttons, keyboard action and text watcher. onStart styles the window
 * and syncs the confirm button, and confirm compares the typed text with the stored name,
 * dismissing only on a match.
 */
package com.cytavio.torsarex.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.DialogFragment
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.DialogDeleteFolderBinding

/**
 * 删除分类弹窗
 *
 * 二次确认：用户必须输入分类名称才能删除
 */
class DeleteFolderDialog : DialogFragment() {

    private var _binding: DialogDeleteFolderBinding? = null
    /**
     * Non-null only between onCreateDialog and onDestroyView.
     */
    internal val binding get() = _binding!!

    private var folderId: Long = 0
    private var folderName: String = ""
    /**
     * Stays -1 only when there are no arguments; if arguments exist without the key,
     * Bundle.getLong yields 0.
     */
    private var serverFolderId: Long = -1

    var onConfirm: ((folderId: Long, serverFolderId: Long) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            folderId = it.getLong("folder_id")
            // A missing name becomes an empty string, which the messages and the comparison in
            // confirm then use.
            folderName = it.getString("folder_name").orEmpty()
            serverFolderId = it.getLong("server_folder_id")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogDeleteFolderBinding.inflate(LayoutInflater.from(requireContext()))

        binding.tvMessage.text = getString(R.string.delete_folder_message, folderName)
        binding.tvFolderName.text = folderName
        binding.tvConfirmHint.text = getString(R.string.delete_folder_confirm_hint, folderName)

        binding.btnCancel.setOnClickListener(DeleteFolderButtonListener(this, 0))

        binding.btnConfirm.setOnClickListener(DeleteFolderButtonListener(this, 1))

        binding.etConfirmName.setOnEditorActionListener(FolderDialogEditorActionListener(this, 1))

        binding.etConfirmName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateConfirmButton(s?.toString().orEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        return Dialog(requireContext()).apply {
            setContentView(binding.root)
            // Tapping outside closes the dialog without invoking onConfirm.
            setCanceledOnTouchOutside(true)
        }
    }

    internal fun confirm() {
        val inputName = binding.etConfirmName.text.toString().trim()
        // The match is exact and case-sensitive. The input is trimmed but folderName is not, so
        // for a folder named "Work", typing " Work " passes and "work" fails.
        if (inputName != folderName) {
            binding.tilConfirmName.error = "输入的分类名称不正确"
            return
        }
        binding.tilConfirmName.error = null
        XLog.d("Deleting folder: folderId=$folderId, folderName=$folderName")
        // Both ids are passed on as received; the dialog itself deletes nothing.
        onConfirm?.invoke(folderId, serverFolderId)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            setDimAmount(0.32f)
        }
        binding.etConfirmName.requestFocus()
        updateConfirmButton(binding.etConfirmName.text?.toString().orEmpty())
    }

    internal fun updateConfirmButton(text: String) {
        // Any non-blank text enables the button, even a wrong name; the match is only checked in
        // confirm.
        val enabled = text.trim().isNotEmpty()
        binding.btnConfirm.apply {
            isEnabled = enabled
            alpha = if (enabled) 1f else 0.55f
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
