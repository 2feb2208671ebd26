@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cytavio.torsarex.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RepositoryCallContinuation(
    private val wordRepository: WordRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    /**
     * These fields hold the caller's locals across a suspension.
     */
    var spill0: Any? = null
    var spill1: Any? = null
    var spill2: Any? = null
    var spill3: Any? = null
    var label: Int = 0
    var result: Result<*>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this frame as resumed. The awaited result is handed on to the
        // completion, as calling fetchCnToEnSuggestions again would start over with no text.
        label = label or Int.MIN_VALUE
        return result.getOrThrow()
    }
}
