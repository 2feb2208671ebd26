/*
 * Drives the view model's make-up state around one repository call: the loading flag brackets the
 * request run on the IO dispatcher, and the result is emitted before any calendar reload.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.MakeupPunchcardLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Makes up a missed punch card for the target date and reloads the calendar on success. */
class MakeupCheckAction(
    private val model: PunchcardCalendarViewModel,
    private val targetDate: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        model._makeupLoading.value = true
        val result = withContext(Dispatchers.IO, MakeupPunchcardLambda(model.repository, targetDate))
        // Cleared before the emit below, so loading has already ended by the time the result is
        // published.
        model._makeupLoading.value = false
        model._makeupResult.emit(result)
        if (result is Result.Success) {
            model.loadCalendar()
        }
    }
}
