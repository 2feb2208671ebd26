/*
 * Reacts to logout outcomes: a success navigates to the auth screen, and an error shows its
 * message in a long toast.
 */
package com.cytavio.torsarex.ui.fragment

import android.widget.Toast

import com.cytavio.torsarex.model.Result

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileFragmentLogoutStateCollector(private val fragment: ProfileFragment) : FlowCollector<Result<Unit>> {
    override suspend fun emit(result: Result<Unit>) {
        // Loading is ignored, so nothing appears while logout is in progress.
        when (result) {
            is Result.Success -> {
                fragment.navigateToAuth()
            }
            is Result.Error -> {
                // requireContext throws if the fragment is detached when the error arrives.
                Toast.makeText(fragment.requireContext(), result.message, Toast.LENGTH_LONG).show()
            }
            is Result.Loading -> {
            }
        }
    }
}
