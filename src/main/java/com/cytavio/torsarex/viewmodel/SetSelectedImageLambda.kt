package com.cytavio.torsarex.viewmodel

import android.net.Uri
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.CoroutineScope

class SetSelectedImageLambda(
    private val uri: Uri,
    private val model: CameraViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            XLog.d("Selected image: $uri")
            // The URI is stored before the success result is emitted, so collectors reacting to
            // that result see the new selection.
            model._selectedImageUri.value = uri
            model._operationResult.emit(
                Result.Success("图片选择成功")
            )
        } catch (e: Exception) {
            XLog.e("Error setting selected image", e)
            model._operationResult.emit(
                Result.Error(500, "图片选择失败: ${e.message}", e)
            )
        }
    }
}
