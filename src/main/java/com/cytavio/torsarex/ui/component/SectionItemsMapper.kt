package com.cytavio.torsarex.ui.component

import com.cytavio.torsarex.network.dto.AiAnalyseItem
import com.cytavio.torsarex.network.dto.AiAnalyseSection

/**
 * Lazily flattens a section into its items for flatMap.
 */
object SectionItemsMapper : (AiAnalyseSection) -> Sequence<AiAnalyseItem> {
    override fun invoke(section: AiAnalyseSection): Sequence<AiAnalyseItem> {
        return section.items.orEmpty().asSequence()
    }
}
