/*
 * Holds a user's membership flag, an optional plan name and expiry string, and the two benefit
 * lists.
 */
package com.cytavio.torsarex.network.dto

data class UserBenefitSummary(
    val member: Boolean,
    val planName: String?,
    val membershipExpiresAt: String?,
    val membershipBenefits: List<UserMembershipBenefit>,
    val quotaBenefits: List<UserFeatureQuotaBenefit>
)
