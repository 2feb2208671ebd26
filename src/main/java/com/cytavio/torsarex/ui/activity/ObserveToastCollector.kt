/*
 * Shows each emitted string as a short toast, using the activity as the context.
 */
package com.cytavio.torsarex.ui.activity

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveToastCollector(
    private val activity: TextChatActivity,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        Toast.makeText(activity, value, Toast.LENGTH_SHORT).show()
    }
}
