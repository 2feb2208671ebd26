/*
 * Immutable event value recording a membership purchase and its source string, which has a
 * default.
 */
package com.cytavio.torsarex.event

data class MembershipPurchasedEvent(
    val source: String = "alipay",
)
