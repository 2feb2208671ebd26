/*
 * Returns the activity binding's question-type settings button each time it is invoked.
 */
package com.cytavio.torsarex.ui.activity

import android.view.View

internal class QuestionTypeButtonProvider(private val activity: SentencesMemoryActivity) : () -> View {
    override fun invoke(): View {
        return activity.binding.btnQuestionTypeSettings
    }

}
