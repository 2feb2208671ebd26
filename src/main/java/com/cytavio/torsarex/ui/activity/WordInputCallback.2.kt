package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AnnotationResponse

/** 词语输入回调：按上下文区分"新增标注"与"编辑已有标注"。 */
internal class WordInputCallback(
    private val existingAnnotation: AnnotationResponse?,
    private val activity: WordAnnotationActivity,
    private val x: Float,
    private val y: Float
) : (String) -> Unit {
    override fun invoke(word: String) {
        // A non-null existing annotation means edit; x and y are then ignored and only the word
        // changes.
        if (existingAnnotation != null) {
            activity.viewModel.updateAnnotation(existingAnnotation, word)
        } else {
            activity.viewModel.addAnnotation(x, y, word)
        }
    }
}
