/*
 * Sets the activity's consecutive-wrong counter back to zero when invoked.
 */
package com.cytavio.torsarex.ui.activity

internal class ResetConsecutiveWrongAction(private val activity: SentencesMemoryActivity) : () -> Unit {
    override fun invoke() {
        activity.consecutiveWrong = 0
    }

}
