/*
 * Pairs a fetch time with string-keyed availability flags.
 */
package com.cytavio.torsarex.network.dto

data class MembershipBenefitCacheSnapshot(
    val fetchedAt: Long,
    val availabilities: Map<String, Boolean>
)
