/*
 * Disables the check-in button while a true loading flag arrives; a false flag enables it again.
 */
package com.cytavio.torsarex.ui.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileFragmentCheckinLoadingCollector(private val fragment: ProfileFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.binding.btnCheckin.isEnabled = !value
    }
}
