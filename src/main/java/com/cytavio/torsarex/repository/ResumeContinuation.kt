@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.cytavio.torsarex.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * State holder of [FolderRepository.updateLocalSceneInfo]; on resume it stores the
 * result, flags the resumed state in [label] and re-enters the function.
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
        val updateLocalSceneInfo = folderRepository::updateLocalSceneInfo
                as (Long, Any?, Int, Any?, Any?, Any?, Continuation<Any?>) -> Any?
        return updateLocalSceneInfo(0L, null, 0, null, null, null, this)
    }
}
