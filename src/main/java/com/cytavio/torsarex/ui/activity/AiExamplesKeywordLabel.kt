/*
 * Supplies the label shown for each annotation by returning its word field unchanged.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AnnotationResponse

/**
 * AI 例句关键词选择器，只展示关键词文本。
 */
internal object AiExamplesKeywordLabel : (AnnotationResponse) -> CharSequence {

    override fun invoke(annotation: AnnotationResponse): CharSequence = annotation.word
}
