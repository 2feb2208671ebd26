package com.cytavio.torsarex.viewmodel

/**
 * Resumes <code>uploadToPresignedUrl</code> of the owning view model from its saved continuation state.
 */
internal class UploadToPresignedUrlContinuation(private val model: CameraViewModel) {
    /**
     * All three arguments are null. The result and exceptions propagate unchanged to the caller.
     */
    suspend operator fun invoke() = model.uploadToPresignedUrl(null, null, null)
}
