package com.cytavio.torsarex.ui.activity

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 0 and the "startVoiceInput()V" descriptor must match the no-argument method invoked below.
 */
internal class RequestVoiceInputFunction(private val activity: ImageWritingGuidedEditorActivity) : FunctionReferenceImpl(0, activity, ImageWritingGuidedEditorActivity::class.java, "startVoiceInput", "startVoiceInput()V", 0), Function0<Unit> {
    override fun invoke() {
        this.activity.startVoiceInput()
    }
}
