/*
 * Plain value holder that pairs a background text and task strings with an AI role.
 */
package com.cytavio.torsarex.util

data class RandomTaskPrompt(
    val background: String,
    val tasks: List<String>,
    val aiRole: String
)
