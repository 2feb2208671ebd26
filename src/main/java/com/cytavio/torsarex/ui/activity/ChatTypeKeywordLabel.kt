/*
 * Returns the annotation's word unchanged as the label for each chat type keyword choice.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AnnotationResponse

/**
 * ChatType 对话关键词选择器，只展示关键词文本。
 */
internal object ChatTypeKeywordLabel : (AnnotationResponse) -> CharSequence {

    override fun invoke(item: AnnotationResponse): CharSequence = item.word
}
