/*
 * Turns one analysis item into a grammar part, or null when its content is blank once trimmed.
 * Role and label come from the item's metadata map, each with fallbacks, and the role code is then
 * mapped to a fixed English name.
 */
package com.cytavio.torsarex.ui.component

import com.cytavio.torsarex.network.dto.AiAnalyseItem

class GrammarPartMapper : (AiAnalyseItem) -> GrammarPart? {
    override fun invoke(it: AiAnalyseItem): GrammarPart? {
        val text = it.content.trim()
        if (text.isBlank()) return null

        // A missing, null or blank role becomes "unknown", which falls to "Part" below; a
        // non-string value makes the cast throw.
        val role = (it.metadata.orEmpty()["role"] as String?)?.trim()?.ifBlank { "unknown" } ?: "unknown"
        // Non-blank label_cn comes first, then the trimmed title, then a fixed default.
        val labelCn = (it.metadata.orEmpty()["label_cn"] as String?)?.trim()
            ?.ifBlank { null }
            ?: it.title.trim().ifBlank { "结构成分" }

        val roleLabel = when (role) {
            "phrase" -> "Phrase"
            "clause" -> "Clause"
            "subject" -> "Subject"
            "predicate" -> "Predicate"
            "auxiliary" -> "Auxiliary"
            "linking_verb" -> "Linking verb"
            "object" -> "Object"
            "complement" -> "Complement"
            "modifier" -> "Modifier"
            "adverbial" -> "Adverbial"
            "attributive" -> "Attributive"
            "preposition" -> "Preposition"
            "article" -> "Article"
            "conjunction" -> "Conjunction"
            "modal" -> "Modal"
            "infinitive" -> "Infinitive"
            "direct_object" -> "Direct object"
            "indirect_object" -> "Indirect object"
            else -> "Part"
        }

        return GrammarPart(role, roleLabel, labelCn, text)
    }
}
