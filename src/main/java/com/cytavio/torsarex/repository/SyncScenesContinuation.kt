@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cytavio.torsarex.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SyncScenesContinuation(
    private val riveRepository: RiveRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Result<*>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resumed call. The awaited result is handed on to the completion, as
        // calling unlockChapter again would start a new unlock of chapter 0.
        label = label or Int.MIN_VALUE
        return result.getOrThrow()
    }
}
