/*
 * Maps an annotation to its word, for places that expect a text-producing function.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AnnotationResponse

internal object ChatKeywordMapper : (AnnotationResponse) -> CharSequence {
    override fun invoke(annotation: AnnotationResponse): CharSequence = annotation.word
}
