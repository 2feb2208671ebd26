package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingSampleRequest
import com.cytavio.torsarex.repository.ImageWritingSampleCoroutine
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the writing sample for the given request, publishing a loading state first.
 */
context(
    model: ImageWritingGuidedEditorViewModel,
)
fun ImageWritingSampleLambda(
    request: ImageWritingSampleRequest,
): suspend CoroutineScope.() -> Unit {
    return {
        // Loading is published first so observers see it while the request runs; the result then
        // replaces it, success or error.
        model._sample.value = Result.Loading
        val sampleResult = model.repository.callForData(ImageWritingSampleCoroutine(model.repository, request))
        model._sample.value = sampleResult
    }
}
