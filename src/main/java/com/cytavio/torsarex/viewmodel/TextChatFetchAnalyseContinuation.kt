@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.cytavio.torsarex.viewmodel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("NAME_SHADOWING")
class TextChatFetchAnalyseContinuation(
    private val viewModel: TextChatViewModel,
    continued: Continuation<Any?>?,
) : ContinuationImpl(
    completion = continued
) {
    @JvmField
    var arg0: Any? = null
    @JvmField
    var arg1: Any? = null
    @JvmField
    var label : Int = 0
    @JvmField
    var result  : Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR keeps the suspension point stored in label's low bits, and the sign bit marks this
        // call to fetchAnalyseInternal as a resume.
        label = label or kotlin.Int.MIN_VALUE
        return viewModel.fetchAnalyseInternal(
            0,
            null,
            this
        )
    }
}
