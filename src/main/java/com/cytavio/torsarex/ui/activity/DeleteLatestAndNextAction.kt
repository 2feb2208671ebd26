/*
 * Deletes the view model's latest recording file when there is one, then moves the activity on to
 * the next exercise either way.
 */
package com.cytavio.torsarex.ui.activity

internal class DeleteLatestAndNextAction(private val activity: SentencesMemoryActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.getLatestRecordingFile()?.let { file ->
            activity.viewModel.deleteRecordingFile(file)
        }
        activity.animateToNextExercise()
    }

}
