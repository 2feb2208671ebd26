/*
 * Requests an order for a plan id, a duration in months and a channel.
 */
package com.cytavio.torsarex.network.dto

data class AppOrderRequest(
    val planId: Int,
    val durationMonths: Int,
    val channel: String
)
