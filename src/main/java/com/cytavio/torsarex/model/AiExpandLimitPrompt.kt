/*
 * Wraps a single message string in an immutable data class value.
 */
package com.cytavio.torsarex.model

data class AiExpandLimitPrompt(
    val serverMessage: String,
)
