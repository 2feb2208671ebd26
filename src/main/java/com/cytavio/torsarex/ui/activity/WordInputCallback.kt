/*
 * Receives the entered word and updates the given existing annotation, or adds a new annotation at
 * the stored x and y when none was given.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AnnotationResponse

internal class WordInputCallback(private val existingAnnotation: AnnotationResponse?, private val activity: SceneDetailActivity, private val x: Float, private val y: Float) :
    (String) -> Unit {
    override fun invoke(input: String) {
        if (existingAnnotation != null) {
            activity.updateAnnotation(existingAnnotation, input)
        } else {
            activity.addNewAnnotation(x, y, input)
        }
    }
}
