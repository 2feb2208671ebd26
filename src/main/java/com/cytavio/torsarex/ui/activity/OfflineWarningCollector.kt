/*
 * Shows the activity's offline warning dialog on every emission; the emitted Unit carries no data.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class OfflineWarningCollector(private val activity: SentencesMemoryActivity) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        activity.showOfflineWarningDialog()
    }

}
