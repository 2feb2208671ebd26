/*
 * Renames a folder by showing its current name preselected, validating the edit and handing the id
 * and new name to onConfirm. onCreate reads the id and current name from arguments, and
 * onCreateDialog fills and wires the field. The prefilled text is set before the watcher is added,
 * so onStart's sync of the confirm button is what sets its first state. confirm rejects lengths
 * outside 1 to 30 and skips the callback when nothing changed.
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
import com.cytavio.torsarex.databinding.DialogEditFolderBinding

/**
 * 编辑分类弹窗
 *
 * 修改分类名称，无需二次确认
 */
class EditFolderDialog : DialogFragment() {

    private var _binding: DialogEditFolderBinding? = null
    internal val binding get() = _binding!!

    private var folderId: Long = 0
    private var currentName: String = ""

    var onConfirm: ((folderId: Long, newName: String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            folderId = it.getLong("folder_id")
            // Without the key the current name is empty, so the field starts blank and the confirm
            // button disabled.
            currentName = it.getString("current_name").orEmpty()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogEditFolderBinding.inflate(LayoutInflater.from(requireContext()))

        binding.etFolderName.setText(currentName)
        // Selecting the whole prefilled name lets the first keystroke replace it.
        binding.etFolderName.selectAll()

        binding.btnCancel.setOnClickListener(EditFolderButtonListener(this, 0))

        binding.btnConfirm.setOnClickListener(EditFolderButtonListener(this, 1))

        binding.etFolderName.setOnEditorActionListener(FolderDialogEditorActionListener(this, 2))

        binding.etFolderName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateConfirmButton(s?.toString().orEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        return Dialog(requireContext()).apply {
            setContentView(binding.root)
            setCanceledOnTouchOutside(true)
        }
    }

    internal fun confirm() {
        // The trimmed length must be 1 to 30 UTF-16 units. An all-space entry trims to empty and
        // shows the error instead of closing.
        val newName = binding.etFolderName.text.toString().trim()
        // 分类名称长度须为 1-30 个字符
        if (newName.isEmpty() || newName.length > 30) {
            binding.tilFolderName.error = "请输入 1-30 个字符的分类名称"
            return
        }
        // Compared after trimming: with the current name "Books", entering " Books " dismisses
        // without calling onConfirm.
        if (newName == currentName) {
            dismiss()
            return
        }
        binding.tilFolderName.error = null
        XLog.d("Editing folder: folderId=$folderId, newName=$newName")
        // The dialog renames nothing itself; with no callback set it just closes.
        onConfirm?.invoke(folderId, newName)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Styled here, after onCreateDialog has set the content view: transparent background,
        // full-width layout, keyboard shown with resize, and dim 0.32.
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
        binding.etFolderName.requestFocus()
        updateConfirmButton(binding.etFolderName.text?.toString().orEmpty())
    }

    internal fun updateConfirmButton(text: String) {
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
