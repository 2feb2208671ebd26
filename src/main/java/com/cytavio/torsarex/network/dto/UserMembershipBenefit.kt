/*
 * One membership benefit: a nullable string value beside a dataType string, an availability flag
 * and a source.
 */
package com.cytavio.torsarex.network.dto

data class UserMembershipBenefit(
    val benefitCode: String,
    val name: String,
    val description: String?,
    val dataType: String,
    val value: String?,
    val available: Boolean,
    val source: String
)
