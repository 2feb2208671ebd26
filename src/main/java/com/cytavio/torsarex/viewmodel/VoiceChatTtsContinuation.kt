@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.cytavio.torsarex.viewmodel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("NAME_SHADOWING")
class VoiceChatTtsContinuation(
    private val viewModel: VoiceChatViewModel,
    continued: Continuation<Any?>?,
) : ContinuationImpl(
    completion = continued
) {
    @JvmField
    var arg0: Any? = null
    @JvmField
    var label : Int = 0
    @JvmField
    var result  : Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The OR must not clear label's low bits, which record where ttsFor suspended. The sign
        // bit marks this invocation as a resume.
        label = label or kotlin.Int.MIN_VALUE
        return viewModel.ttsFor(null, this)
    }
}
