/*
 * Groups a titled grammar point's priority, optional texts, examples and optional common mistake.
 */
package com.cytavio.torsarex.util

data class GrammarPoint(
 val title: String,
 val priority: Int,
 val pattern: String?,
 val explanation: String?,
 val usageTip: String?,
 val examples: List<GrammarExample>,
 val commonMistake: CommonMistake?
)
