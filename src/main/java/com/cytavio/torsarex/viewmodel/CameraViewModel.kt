/*
 * Drives the camera screen: it keeps the chosen image URI and runs an upload pipeline that checks
 * the extension, compresses the file, checks its size, asks FolderRepository for a presigned URL
 * and sends the file there through OkHttpHolder. Upload progress lives in uploadState, which goes
 * from null to Loading and ends as Success holding the access URL or as Error. On success the
 * access URL is also kept in imageAccessUrl. operationResult carries one-shot messages only from
 * image selection, and createImageFile supplies a fresh capture target under the app's external
 * files directory.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.PresignedUrlRequest
import com.cytavio.torsarex.util.UploadImageCompressor
import com.cytavio.torsarex.util.OkHttpHolder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.io.File

/**
 * 相机页面专用ViewModel
 */
class CameraViewModel(application: Application) : AndroidViewModel(application) {
    
    private val context: Application = application
    private val sceneRepository = com.cytavio.torsarex.repository.FolderRepository(application)
    
    // 图片选择状态
    private val _selectedImageUri = MutableStateFlow<Uri?>(null)
    val selectedImageUri: StateFlow<Uri?> = _selectedImageUri.asStateFlow()
    
    // 操作结果（用于一次性事件）
    private val _operationResult = MutableSharedFlow<Result<String>>()
    /**
     * Created with no replay and no buffer, so emit suspends until current collectors take the
     * event, and an event emitted while nothing collects is dropped.
     */
    val operationResult = _operationResult.asSharedFlow()
    
    // 图片上传状态
    private val _uploadState = MutableStateFlow<Result<String>?>(null)
    val uploadState: StateFlow<Result<String>?> = _uploadState.asStateFlow()
    
    // 图片访问URL
    private val _imageAccessUrl = MutableStateFlow<String?>(null)
    val imageAccessUrl: StateFlow<String?> = _imageAccessUrl.asStateFlow()
    
    /**
     * 设置选中的图片
     */
    fun setSelectedImage(uri: Uri) {
        viewModelScope.launch {
            try {
                XLog.d("Selected image: $uri")
                _selectedImageUri.value = uri
                // The upload state is reset only after this emit returns. imageAccessUrl is not
                // reset here, so a previous upload's URL stays until clearSelectedImage or the
                // next successful upload.
                _operationResult.emit(Result.Success(context.getString(R.string.camera_image_selected)))
                // 清除之前的上传状态
                _uploadState.value = null
            } catch (e: Exception) {
                XLog.e("Error setting selected image", e)
                _operationResult.emit(
                    Result.Error(500, "图片选择失败: ${e.message}", e)
                )
            }
        }
    }
    
    /**
     * 清除选中的图片
     */
    fun clearSelectedImage() {
        _selectedImageUri.value = null
        _imageAccessUrl.value = null
        _uploadState.value = null
    }
    
    /**
     * 准备上传图片
     */
    fun uploadImage(imageFile: File) {
        viewModelScope.launch {
            try {
                XLog.d("Starting image upload process for file: ${imageFile.absolutePath}")
                // Loading is set before validation and compression, so progress covers the whole
                // pipeline; if prepareUploadImage returns Loading, the state stays Loading.
                _uploadState.value = Result.Loading
                when (val uploadResult = prepareUploadImage(imageFile)) {
                    is Result.Success -> {
                        // 获取预签名URL并上传
                        uploadPreparedImage(uploadResult.data)
                    }
                    is Result.Error -> {
                        // Validation and compression errors, such as code 400 for an unsupported
                        // extension, pass through unchanged.
                        _uploadState.value = uploadResult
                    }
                    is Result.Loading -> {
                        // 加载状态处理
                    }
                }
            } catch (e: Exception) {
                XLog.e("Error uploading image", e)
                // Any exception thrown in the pipeline, including from repository or network
                // calls, becomes a code 500 error that carries the exception message.
                _uploadState.value = Result.Error(
                    500,
                    context.getString(R.string.camera_image_upload_exception_format, e.message),
                    e,
                )
            }
        }
    }
    
    /**
     * 准备上传图片（验证和压缩）
     */
    private suspend fun prepareUploadImage(imageFile: File): Result<File> {
        // 支持的文件扩展名
        val supportedExtensions = listOf(".jpg", ".jpeg", ".png", ".gif", ".webp")
        // Lowercasing makes the check case-insensitive, so ".JPG" matches ".jpg". Anything not in
        // the list is rejected before compression.
        val fileExtension = OkHttpHolder.getDotExtension(imageFile.absolutePath).lowercase()
        if (!supportedExtensions.contains(fileExtension)) {
            return Result.Error(400, context.getString(R.string.camera_image_unsupported_format))
        }
        
        // 压缩图片
        val compressResult = UploadImageCompressor.compressIfNeeded(context, imageFile)
        if (compressResult is Result.Success) {
            XLog.d("Prepared image file: ${compressResult.data.absolutePath}")
        }
        
        return compressResult
    }
    
    /**
     * 上传准备好的图片
     */
    private suspend fun uploadPreparedImage(imageFile: File) {
        // The size is checked on the compressed file, not on the original. An oversized result
        // stops with code 413 before any network request.
        if (!UploadImageCompressor.isUnderSizeLimit(imageFile)) {
            _uploadState.value = Result.Error(413, context.getString(R.string.camera_image_too_large))
            return
        }

        // The extension is read again from the prepared file, which may differ from the input
        // file, and it is sent without lowercasing.
        val fileExtension = OkHttpHolder.getDotExtension(imageFile.absolutePath)
        XLog.d("Prepared file extension: $fileExtension")

        val presignedUrlRequest = PresignedUrlRequest(
            fileExtension = fileExtension
        )
        
        val presignedUrlResult = sceneRepository.getPresignedUrl(presignedUrlRequest)
        
        // A Loading result leaves uploadState at Loading.
        when (presignedUrlResult) {
            is Result.Success -> {
                val uploadUrl = presignedUrlResult.data.uploadUrl
                val accessUrl = presignedUrlResult.data.accessUrl
                uploadToPresignedUrl(uploadUrl, accessUrl, imageFile)
            }
            is Result.Error -> {
                handlePresignedUrlError(presignedUrlResult)
            }
            is Result.Loading -> {
                // Loading state
            }
        }
    }
    
    /**
     * 上传到预签名URL
     */
    private suspend fun uploadToPresignedUrl(uploadUrl: String, accessUrl: String, imageFile: File) {
        XLog.d("Got presigned URL: $uploadUrl")
        XLog.d("Access URL: $accessUrl")
        
        // The access URL is published only when the upload returns true; on false, imageAccessUrl
        // keeps its previous value.
        val uploadResult = OkHttpHolder.uploadFile(uploadUrl, imageFile)
        if (uploadResult) {
            _imageAccessUrl.value = accessUrl
            _uploadState.value = Result.Success(accessUrl)
            XLog.d("Image upload completed successfully")
        } else {
            _uploadState.value = Result.Error(500, context.getString(R.string.camera_image_upload_failed), null)
        }
    }
    
    /**
     * 处理预签名URL错误
     */
    private fun handlePresignedUrlError(errorResult: Result.Error) {
        XLog.e("Failed to get presigned URL: ${errorResult.message}")
        // Keeps the repository's error code and exception, and wraps only its message into
        // localized text.
        _uploadState.value = Result.Error(
            errorResult.code, 
            context.getString(R.string.camera_upload_url_failed_format, errorResult.message), 
            errorResult.exception
        )
    }
    
    /**
     * 创建图片文件
     */
    fun createImageFile(): File {
        // The name has one-second resolution, so two calls within the same second return the same
        // path.
        val timeStamp = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault())
            .format(java.util.Date())
        val imageFileName = "SCENE_${timeStamp}"
        val storageDir = File(context.getExternalFilesDir(null), "scenes")
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        return File(storageDir, "$imageFileName.jpg")
    }
    
    /**
     * 获取当前的图片访问URL
     */
    fun getCurrentImageAccessUrl(): String? {
        // Reads the current value directly, for callers that don't collect the flow.
        return _imageAccessUrl.value
    }

}
