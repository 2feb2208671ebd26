package com.cytavio.torsarex.viewmodel

/** Resumes [ImageWritingCreateViewModel.requestUpload] from its saved continuation state. */
internal class RequestUploadContinuation(private val model: ImageWritingCreateViewModel) {
    /**
     * Passes a null argument. The result and any exception from requestUpload reach the caller.
     */
    suspend operator fun invoke() = model.requestUpload(null)
}
