package com.cytavio.torsarex.ui.activity

/**
 * Starts voice input on the editor it wraps (guided or free), once the microphone may be used.
 */
internal class RequestVoiceInputFunction(private val activity: BaseImageWritingEditorActivity) : () -> Unit {
    /**
     * Invoking this always calls startVoiceInput on the wrapped activity.
     */
    override fun invoke() = activity.startVoiceInput()
}
