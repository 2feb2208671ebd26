/*
 * Exposes a section's items as a lazy sequence, and a null item list becomes an empty sequence, so
 * callers need no null check.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AiAnalyseItem
import com.cytavio.torsarex.network.dto.AiAnalyseSection

internal object ExtractInlineTranslationSequence : (AiAnalyseSection) -> Sequence<AiAnalyseItem> {
    override fun invoke(section: AiAnalyseSection): Sequence<AiAnalyseItem> {
        return section.items.orEmpty().asSequence()
    }
}
