@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cytavio.torsarex.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SyncScenesContinuation(
    private val riveRepository: RiveRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Result<*>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resumed call; unlockChapter is entered again with this
        // continuation as its completion. The 0L argument is passed only to re-enter it.
        label = label or Int.MIN_VALUE
        return (suspend { riveRepository.unlockChapter(0L) }).startCoroutineUninterceptedOrReturn(this)
    }
}
