package com.cytavio.torsarex.ui.component

import com.cytavio.torsarex.network.dto.AiAnalyseItem
import com.cytavio.torsarex.network.dto.AiAnalyseSection

object SectionItemsMapper2 : (AiAnalyseSection) -> Sequence<AiAnalyseItem> {
    /**
     * Items are read lazily, only as the sequence is consumed.
     */
    override fun invoke(it: AiAnalyseSection): Sequence<AiAnalyseItem> = it.items.asSequence()
}
