package com.cytavio.torsarex.viewmodel

class ImageUploadContinuation(private val viewModel: ImageWritingCreateViewModel) {
    /**
     * Calls uploadImage with null and returns whatever it returns.
     */
    suspend fun resume(): Any? {
        return viewModel.uploadImage(null)
    }
}
