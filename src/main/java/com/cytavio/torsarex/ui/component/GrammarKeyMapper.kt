/*
 * Keys a grammar part as its role and text joined by a pipe, so parts sharing both get the same
 * key.
 */
package com.cytavio.torsarex.ui.component

object GrammarKeyMapper : (GrammarPart) -> String {
    override fun invoke(it: GrammarPart): String = "${it.role}|${it.text}"
}
