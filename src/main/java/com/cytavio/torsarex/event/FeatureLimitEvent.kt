/*
 * Immutable event value carrying a text message about a feature limit.
 */
package com.cytavio.torsarex.event

data class FeatureLimitEvent(val message: String)
