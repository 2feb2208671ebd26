/*
 * Copies each membership flag emitted by a flow into the activity's isMembership field, so the
 * latest value wins.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class MembershipCollector(private val activity: SentencesMemoryActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.isMembership = value
    }

}
