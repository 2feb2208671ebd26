/*
 * Forwards every membership info emission to applyMembershipUI unchanged, with no filtering or
 * deduplication here.
 */
package com.cytavio.torsarex.ui.fragment

import com.cytavio.torsarex.network.dto.MembershipInfo

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileFragmentMembershipInfoCollector(private val fragment: ProfileFragment) : FlowCollector<MembershipInfo> {
    override suspend fun emit(value: MembershipInfo) {
        fragment.applyMembershipUI(value)
    }
}
