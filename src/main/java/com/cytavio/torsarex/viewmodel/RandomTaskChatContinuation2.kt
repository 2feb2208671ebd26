@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cytavio.torsarex.viewmodel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RandomTaskChatContinuation2(
    private val viewModel: VoiceChatViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedState: Any? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit marks this continuation as resumed. The state number in the low
        // bits stays intact for callRandomTaskChat.
        this.label = this.label or Int.MIN_VALUE
        val selfViewModel = viewModel
        return selfViewModel.callRandomTaskChat(this)
    }
}
