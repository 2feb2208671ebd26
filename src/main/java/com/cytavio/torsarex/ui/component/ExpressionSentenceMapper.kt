package com.cytavio.torsarex.ui.component

/**
 * Key for distinctBy: entries with the same sentence are duplicates, and the first is kept.
 */
object ExpressionSentenceMapper : (SimilarExpressionEntry) -> String {
    override fun invoke(it: SimilarExpressionEntry): String {
        return it.sentence
    }
}
