/*
 * Shows each string emitted by a flow as a short toast, using the activity as its context.
 */
package com.cytavio.torsarex.ui.activity

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class ToastMessageCollector(private val activity: SentencesMemoryActivity) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        Toast.makeText(activity, value, Toast.LENGTH_SHORT).show()
    }

}
