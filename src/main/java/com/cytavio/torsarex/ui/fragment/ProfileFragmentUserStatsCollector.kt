/*
 * Hands every UserStats emission to updateUserStats; there is no null case to skip, unlike the
 * profile collector.
 */
package com.cytavio.torsarex.ui.fragment

import com.cytavio.torsarex.model.UserStats

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileFragmentUserStatsCollector(private val fragment: ProfileFragment) : FlowCollector<UserStats> {
    override suspend fun emit(value: UserStats) {
        fragment.updateUserStats(value)
    }
}
