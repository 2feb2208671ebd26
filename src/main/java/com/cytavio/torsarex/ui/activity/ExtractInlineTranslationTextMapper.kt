package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AiAnalyseItem

private object ExtractInlineTranslationTextMapper : (AiAnalyseItem) -> String {

    /**
     * Strips leading and trailing whitespace; whitespace-only content becomes an empty string.
     */
    override fun invoke(item: AiAnalyseItem): String {
        return item.content.trim()
    }
}
