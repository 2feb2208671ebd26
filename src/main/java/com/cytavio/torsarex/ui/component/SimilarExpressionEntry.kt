package com.cytavio.torsarex.ui.component

/** One similar expression: the sentence and when to use it. */
data class SimilarExpressionEntry(val sentence: String, val usage: String)
