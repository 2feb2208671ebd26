/*
 * Maps an analysis item to its content string with the surrounding whitespace trimmed.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AiAnalyseItem

internal object ExtractInlineTranslationContentTrim : (AiAnalyseItem) -> String {
    override fun invoke(item: AiAnalyseItem): String {
        return item.content.trim()
    }
}
