/*
 * Collects a new folder name and passes the trimmed name to onConfirm. onCreateDialog inflates the
 * binding and wires the buttons, the keyboard action and a text watcher. onStart then styles the
 * window, focuses the field and syncs the confirm button through updateConfirmButton. confirm
 * validates the length, shows errors on the input layout and dismisses only on success.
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
import com.cytavio.torsarex.databinding.DialogCreateFolderBinding

/**
 * 新建分类弹窗
 *
 * 输入分类名称后创建
 */
class CreateFolderDialog : DialogFragment() {

    private var _binding: DialogCreateFolderBinding? = null
    /**
     * Throws NullPointerException if read before onCreateDialog or after onDestroyView clears
     * _binding.
     */
    internal val binding get() = _binding!!

    // 外部注入的点击回调
    var onConfirm: ((String) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogCreateFolderBinding.inflate(LayoutInflater.from(requireContext()))

        binding.btnCancel.setOnClickListener(CreateFolderClickListener(this, 0))

        binding.btnConfirm.setOnClickListener(CreateFolderClickListener(this, 1))

        binding.etFolderName.setOnEditorActionListener(FolderDialogEditorActionListener(this, 0))

        // The watcher only sees later edits, so onStart calls updateConfirmButton once for the
        // initial text.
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
        // Trimmed before the check, so "  a " counts as length 1. Length counts UTF-16 units, so
        // 31 characters are rejected and 30 pass.
        val name = binding.etFolderName.text.toString().trim()
        // 分类名称长度须为 1-30 个字符
        if (name.isEmpty() || name.length > 30) {
            binding.tilFolderName.error = "请输入 1-30 个字符的分类名称"
            return
        }
        binding.tilFolderName.error = null
        XLog.d("Creating folder: $name")
        // With no callback set, the dialog still dismisses and the name is dropped.
        onConfirm?.invoke(name)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The transparent background lets the layout's own background show. The window is full
        // width and wraps its height, and the keyboard is shown with the window resized above it.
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
        // Only blank input disables the button. The 30-character limit is checked later in
        // confirm, so an over-long name still enables it.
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
