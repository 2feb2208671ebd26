/*
 * Shows one-off operation outcomes as toasts: a success shows its data briefly, and an error shows
 * its message for longer.
 */
package com.cytavio.torsarex.ui.fragment

import android.widget.Toast

import com.cytavio.torsarex.model.Result

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileFragmentOperationResultCollector(private val fragment: ProfileFragment) : FlowCollector<Result<String>> {
    override suspend fun emit(value: Result<String>) {
        // Loading is ignored, so only final outcomes produce a toast.
        when (value) {
            is Result.Success -> {
                // The success payload is itself the text shown.
                Toast.makeText(fragment.requireContext(), value.data, Toast.LENGTH_SHORT).show()
            }
            is Result.Error -> {
                Toast.makeText(fragment.requireContext(), value.message, Toast.LENGTH_LONG).show()
            }
            is Result.Loading -> {}
        }
    }
}
