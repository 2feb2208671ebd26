@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cytavio.torsarex.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * State holder of [FolderRepository.updateLocalSceneInfo]; on resume it stores the
 * result, flags the resumed state in [label] and hands the result on to its completion.
 */
internal class ResumeContinuation(
    private val folderRepository: FolderRepository,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    public override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        // result.value holds either the value or the failure, and the function unpacks it.
        this.result = result.value
        // The sign bit sits beside the state number in the low bits and marks this as a resume,
        // not a first call.
        label = label or Int.MIN_VALUE
        // The awaited result is handed on to the completion, as calling updateLocalSceneInfo
        // again would start a new update with empty arguments.
        return result.getOrThrow()
    }
}
