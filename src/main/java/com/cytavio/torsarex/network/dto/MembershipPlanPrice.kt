/*
 * Describes one price option for a membership plan by duration in months; offer type, eligibility
 * rule and sale window fields may be null.
 */
package com.cytavio.torsarex.network.dto

data class MembershipPlanPrice(
    val id: Int,
    val planId: Int,
    val durationMonths: Int,
    val price: Double,
    val currency: String,
    val offerType: String?,
    val eligibilityRule: String?,
    val saleStartsAt: String?,
    val saleEndsAt: String?,
    val isActive: Boolean,
    val createdAt: String,
    val updatedAt: String
)
