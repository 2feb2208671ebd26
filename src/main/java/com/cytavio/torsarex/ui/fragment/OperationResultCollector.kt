/*
 * Shows each finished operation's outcome as a toast. Success text shows briefly, an error message
 * shows for longer, and Loading is ignored.
 */
package com.cytavio.torsarex.ui.fragment

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理操作结果
 */
internal class OperationResultCollector(private val fragment: LibraryFragment) : FlowCollector<com.cytavio.torsarex.model.Result<String>> {
    override suspend fun emit(value: com.cytavio.torsarex.model.Result<String>) {
        when (value) {
            is com.cytavio.torsarex.model.Result.Success -> {
                // requireContext throws if the fragment is not attached when the result arrives.
                Toast.makeText(fragment.requireContext(), value.data, Toast.LENGTH_SHORT).show()
            }
            is com.cytavio.torsarex.model.Result.Error -> {
                Toast.makeText(fragment.requireContext(), value.message, Toast.LENGTH_LONG).show()
            }
            is com.cytavio.torsarex.model.Result.Loading -> {
            }
        }
    }
}
