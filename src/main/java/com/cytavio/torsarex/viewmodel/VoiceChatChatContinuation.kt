@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.cytavio.torsarex.viewmodel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("NAME_SHADOWING")
class VoiceChatChatContinuation(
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
        // chat receives this object as its frame. The sign bit tells it to continue from label
        // rather than start fresh.
        label = label or kotlin.Int.MIN_VALUE
        return viewModel.chat( this)
    }
}
