/*
 * Holds one wrong form, its correct form and a tip, each possibly null.
 */
package com.cytavio.torsarex.util

data class CommonMistake(
 val wrong: String?,
 val correct: String?,
 val tip: String?
)
