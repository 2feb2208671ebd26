@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cytavio.torsarex.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SyncScenesContinuation(
    private val riveRepository: RiveRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Result<*>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resumed call, so unlockChapter continues from label. The 0L
        // argument is passed only to re-enter it.
        label = label or Int.MIN_VALUE
        return riveRepository.unlockChapter(0L, this)
    }
}
