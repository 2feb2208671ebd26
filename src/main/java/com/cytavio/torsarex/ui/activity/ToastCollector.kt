/*
 * Shows each emitted string as a short toast over the activity, one toast per value.
 */
package com.cytavio.torsarex.ui.activity

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class ToastCollector(
    private val activity: VoiceChatActivity
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        Toast.makeText(activity, value, Toast.LENGTH_SHORT).show()
    }
}
