/*
 * Adapts an analysis section into a lazy sequence of its items, and a null item list yields an
 * empty sequence instead of failing.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AiAnalyseItem
import com.cytavio.torsarex.network.dto.AiAnalyseSection

internal object ExtractInlineCorrectionItemSequence : (AiAnalyseSection) -> Sequence<AiAnalyseItem> {
    override fun invoke(section: AiAnalyseSection): Sequence<AiAnalyseItem> {
        return section.items.orEmpty().asSequence()
    }
}
