/*
 * Predicate that accepts only strings with at least one non-whitespace character.
 */
package com.cytavio.torsarex.ui.component

object NonBlankPredicate : (String) -> Boolean {
    override fun invoke(it: String): Boolean = it.isNotBlank()
}
