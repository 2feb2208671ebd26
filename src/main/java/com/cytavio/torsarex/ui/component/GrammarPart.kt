/*
 * Holds one analysed sentence component: its role code, the readable role name, a label and the
 * matched text.
 */
package com.cytavio.torsarex.ui.component

data class GrammarPart(
    val role: String,
    val roleLabel: String,
    val label: String,
    val text: String
)
