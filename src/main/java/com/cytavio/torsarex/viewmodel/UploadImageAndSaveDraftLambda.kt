package com.cytavio.torsarex.viewmodel

import android.net.Uri
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingMode

class UploadImageAndSaveDraftLambda(private val viewModel: ImageWritingCreateViewModel, private val imageUri: Uri, private val folderId: Long, private val title: String, private val mode: ImageWritingMode) {
    public suspend operator fun invoke() {
        viewModel._state.value = Result.Loading
        val uploadResult = viewModel.uploadImage(imageUri)
        // Exceptions from uploadImage are not caught here; they leave _state at Loading and reach
        // the caller.
        when (uploadResult) {
            is Result.Success -> {
                // The draft receives both the local URI and the uploaded data.
                viewModel.saveDraft(folderId, title, mode, imageUri, uploadResult.data)
            }

            is Result.Error -> {
                viewModel._state.value = Result.Error(uploadResult.code, uploadResult.message, uploadResult.exception)
            }

            is Result.Loading -> {
                viewModel._state.value = Result.Loading
            }
        }
    }
}
