/*
 * Turns a picked image into a saved local draft that points at an uploaded copy of that image.
 * create publishes Loading, then runs a chain of steps: uploadImage copies the Uri into a cache
 * file and compresses it, requestUpload checks the size and asks the server for an upload URL and
 * an access URL, and uploadToStorage sends the file to the upload URL. Each step returns a Result,
 * and any Error is passed back up with its code, message and exception kept. On success, saveDraft
 * stores a new draft holding the access URL and publishes it; otherwise state ends on the error.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.UiHelpers
import com.cytavio.torsarex.model.ImageWritingLocalDraft
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingImageUploadRequest
import com.cytavio.torsarex.network.dto.ImageWritingMode
import com.cytavio.torsarex.repository.ImageWritingDraftStore
import com.cytavio.torsarex.repository.ImageWritingRepository
import com.cytavio.torsarex.util.UploadImageCompressor
import com.cytavio.torsarex.util.ImageUploadTask
import com.cytavio.torsarex.util.OkHttpHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID

class ImageWritingCreateViewModel(application: Application) : AndroidViewModel(application) {
    private val writingRepository = ImageWritingRepository(application)
    private val draftStore = ImageWritingDraftStore(application)

    /**
     * Null means create has not been called yet; after a call it ends on Success with the stored
     * draft or on the first error in the upload chain.
     */
    private val _state = MutableStateFlow<Result<ImageWritingLocalDraft>?>(null)
    val state: StateFlow<Result<ImageWritingLocalDraft>?> = _state.asStateFlow()

    /**
     * Each call launches its own coroutine and earlier ones are not cancelled, so if two overlap,
     * whichever finishes last sets state.
     */
    fun create(folderId: Long, title: String, mode: ImageWritingMode, imageUri: Uri) {
        viewModelScope.launch {
            _state.value = Result.Loading
            when (val upload = uploadImage(imageUri)) {
                is Result.Success -> saveDraft(folderId, title, mode, imageUri, upload.data)
                is Result.Error -> _state.value = upload
                // Reached only if a step in the chain itself returns Loading, in which case state
                // stays Loading.
                Result.Loading -> _state.value = Result.Loading
            }
        }
    }

    private fun saveDraft(
        folderId: Long,
        title: String,
        mode: ImageWritingMode,
        imageUri: Uri,
        accessUrl: String
    ) {
        // Gets a fresh random UUID, so calling create twice with the same image gives two separate
        // drafts. It starts with empty content, no guides or answers, and both guide flags false.
        val draft = ImageWritingLocalDraft(
            draftId = UUID.randomUUID().toString(),
            folderId = folderId,
            imageAccessUrl = accessUrl,
            title = title,
            writingMode = mode,
            content = "",
            imageUri = imageUri.toString(),
            guides = emptyList(),
            guideAnswers = emptyList(),
            guidesGenerationRequested = false,
            guidesGeneratedByAi = false
        )
        // The draft is written to the store before Success is published, so an observer reacting
        // to Success can already load it by draftId.
        draftStore.saveDraft(draft)
        _state.value = Result.Success(draft)
    }

    private suspend fun uploadImage(imageUri: Uri): Result<String> {
        // A null copy stops the chain with code 400 before compression or any network call.
        val file = UiHelpers.copyToCacheFile(getApplication<Application>(), imageUri)
            ?: return Result.Error(code = 400, message = "图片文件处理失败")
        // The compressed file, not the cache copy, is what the size check and the upload use.
        val compressed = UploadImageCompressor.compressIfNeeded(getApplication<Application>(), file)
        return when (compressed) {
            is Result.Success -> requestUpload(compressed.data)
            is Result.Error -> Result.Error(compressed.code, compressed.message, compressed.exception)
            Result.Loading -> Result.Loading
        }
    }

    private suspend fun requestUpload(file: File): Result<String> {
        // Checked before asking for URLs, so an oversized file fails with code 413 and makes no
        // server request.
        if (!UploadImageCompressor.isUnderSizeLimit(file)) {
            return Result.Error(code = 413, message = "图片文件过大")
        }

        val urlResult = writingRepository.callForData {
            writingRepository.apiService.getImageUploadUrl(
                ImageWritingImageUploadRequest(
                    fileExtension = OkHttpHolder.getDotExtension(file.absolutePath)
                )
            )
        }
        // uploadUrl is only the target for the file transfer; accessUrl is what gets stored in the
        // draft once that transfer succeeds.
        return when (urlResult) {
            is Result.Success -> uploadToStorage(
                uploadUrl = urlResult.data.uploadUrl,
                accessUrl = urlResult.data.accessUrl,
                file = file
            )
            is Result.Error -> Result.Error(urlResult.code, urlResult.message, urlResult.exception)
            Result.Loading -> Result.Loading
        }
    }

    private suspend fun uploadToStorage(
        uploadUrl: String,
        accessUrl: String,
        file: File
    ): Result<String> {
        // Runs the transfer on the IO dispatcher rather than on viewModelScope's main dispatcher.
        val ok = withContext(Dispatchers.IO) {
            with(ImageUploadTask(uploadUrl, file)) { upload() }
        }
        // The task reports only true or false, so every failed transfer becomes the same code-500
        // error with no exception attached.
        return if (ok) Result.Success(accessUrl) else Result.Error(500, "图片上传失败")
    }
}
