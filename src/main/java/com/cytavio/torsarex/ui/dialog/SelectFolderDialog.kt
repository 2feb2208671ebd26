/*
 * Shows folders in a list inside a Material alert dialog with a single cancel button.
 * onCreateDialog builds an adapter from selectedFolderIds and attaches it to the RecyclerView. It
 * then submits folders and switches between the list and the empty layout. The binding is cleared
 * in onDestroyView.
 */
package com.cytavio.torsarex.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.DialogSelectFolderBinding
import com.cytavio.torsarex.ui.adapter.SelectFolderAdapter

/**
 * 选择分类弹窗
 */
class SelectFolderDialog : DialogFragment() {

    private var _binding: DialogSelectFolderBinding? = null
    internal val binding get() = _binding!!

    private val folders = emptyList<Nothing>()
    private val selectedFolderIds: Set<Long> = emptySet()
    private lateinit var selectFolderAdapter: SelectFolderAdapter
    internal var initialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getLong("scene_id")
        initialized = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogSelectFolderBinding.inflate(LayoutInflater.from(requireContext()))

        // The callback reads selectFolderAdapter only when invoked, after this assignment, so the
        // lateinit property is set by then; it resubmits the same folders.
        selectFolderAdapter = SelectFolderAdapter(
            selectedFolderIds,
            { _ ->
                selectFolderAdapter.submitList(folders)
            }
        )

        binding.recyclerViewFolders.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = selectFolderAdapter
        }

        selectFolderAdapter.submitList(folders)

        // The list and the empty placeholder are never visible together.
        if (folders.isEmpty()) {
            binding.recyclerViewFolders.visibility = View.GONE
            binding.layoutEmpty.visibility = View.VISIBLE
        } else {
            binding.recyclerViewFolders.visibility = View.VISIBLE
            binding.layoutEmpty.visibility = View.GONE
        }

        // The builder's dialog hosts binding.root, and the negative button gets a listener holding
        // this fragment.
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.select_folder)
            .setView(binding.root)
            .setNegativeButton(R.string.cancel, DialogClickListener(0, this))
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
