package com.cytavio.torsarex.ui.component

import com.cytavio.torsarex.network.dto.AiAnalyseItem

object ExpressionItemMapper : (AiAnalyseItem) -> SimilarExpressionEntry? {
    override fun invoke(item: AiAnalyseItem): SimilarExpressionEntry? {
        val sentence = item.content.trim()
        // A missing usage key becomes an empty string and is rejected below.
        val usage = item.metadata.orEmpty()["usage"]?.trim().orEmpty()
        // Null means the item lacks a sentence or usage, so mapNotNull drops it.
        return if (sentence.isBlank() || usage.isBlank()) null else SimilarExpressionEntry(sentence, usage)
    }
}
