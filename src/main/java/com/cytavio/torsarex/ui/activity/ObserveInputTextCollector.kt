/*
 * Replaces the input field text with each emitted string, puts the cursor at its end and focuses
 * the field.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveInputTextCollector(
    private val activity: TextChatActivity,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        activity.inputEditText.setText(value)
        activity.inputEditText.setSelection(value.length)
        activity.inputEditText.requestFocus()
    }
}
