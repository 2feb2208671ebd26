/*
 * Holds a user's current membership plan and its period, with every timestamp kept as an unparsed
 * string.
 */
package com.cytavio.torsarex.network.dto

data class MembershipInfo(
    val id: Long,
    val userId: String,
    val currentPlanId: Long,
    val planName: String,
    val currentStart: String,
    val currentEnd: String,
    val createdAt: String,
    val updatedAt: String
)
