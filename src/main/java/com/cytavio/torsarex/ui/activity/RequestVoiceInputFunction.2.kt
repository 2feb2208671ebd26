package com.cytavio.torsarex.ui.activity

internal class RequestVoiceInputFunction(
    private val activity: ImageWritingTextEditorActivity
) : () -> Unit {
    /**
     * Invoking this always calls startVoiceInput on the wrapped activity.
     */
    override fun invoke() = activity.startVoiceInput()
}
