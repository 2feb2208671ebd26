package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.model.Result
import java.io.File

class UploadImageLambda(private val imageFile: File, private val viewModel: CameraViewModel) {
    public suspend operator fun invoke() {
        try {
            XLog.d("Starting image upload process for file: ${imageFile.absolutePath}")
            viewModel._uploadState.value = Result.Loading
            val prepareUploadResult = viewModel.prepareUploadImage(imageFile)
            // Any result other than Error or Success leaves the state at Loading.
            when (prepareUploadResult) {
                is Result.Error -> {
                    viewModel._uploadState.value = prepareUploadResult
                }

                is Result.Success -> {
                    val uploadData = prepareUploadResult.data
                    // This branch does not set _uploadState itself, so it stays Loading unless
                    // uploadPreparedImage changes it.
                    viewModel.uploadPreparedImage(uploadData)
                }

                else -> {
                }
            }
        } catch (e: Exception) {
            XLog.e("Error uploading image", e)
            // Every thrown exception maps to code 500; a null exception message is formatted as
            // "null".
            viewModel._uploadState.value =
                Result.Error(
                    500,
                    viewModel.context.getString(R.string.camera_image_upload_exception_format, e.message),
                    e,
                )
        }
    }
}
