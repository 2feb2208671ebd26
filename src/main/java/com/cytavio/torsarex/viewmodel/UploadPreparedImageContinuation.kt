package com.cytavio.torsarex.viewmodel

/**
 * Resumes <code>uploadPreparedImage</code> of the owning view model from its saved continuation state.
 */
internal class UploadPreparedImageContinuation(private val model: CameraViewModel) {
    /**
     * Passes a null argument. The result and any exception from uploadPreparedImage pass straight
     * through.
     */
    suspend operator fun invoke() = model.uploadPreparedImage(null)
}
