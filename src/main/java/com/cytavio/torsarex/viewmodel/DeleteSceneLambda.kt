package com.cytavio.torsarex.viewmodel

import com.bumptech.glide.c_2
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.DeleteSceneCompletelyLambda
import com.cytavio.torsarex.repository.RemoveSceneFromFolderCoroutine
import kotlinx.coroutines.s0_2

class DeleteSceneLambda(
    private val sceneId: Long,
    private val folderId: Long,
    private val viewModel: SceneDetailViewModel
) {
    suspend operator fun invoke() {
        try {
            XLog.d("Deleting scene: sceneId=$sceneId, folderId=$folderId")
            // Loading is emitted before any repository work, so collectors see it even if the call
            // later throws.
            viewModel._deleteResult.emit(Result.Loading)
            
            // A positive folderId only removes the scene from that folder. Zero or a negative id
            // deletes the whole scene.
            val result = if (folderId > 0) {
                XLog.d("Removing scene from folder: sceneId=$sceneId, folderId=$folderId")
                c_2.H(
                    s0_2.b,
                    RemoveSceneFromFolderCoroutine(sceneId, folderId, viewModel.sceneRepository, null)
                )
            } else {
                XLog.d("Deleting entire scene: sceneId=$sceneId")
                c_2.H(
                    s0_2.b,
                    DeleteSceneCompletelyLambda(sceneId, viewModel.sceneRepository, null)
                )
            }
            
            // If the repository returns Loading, nothing is emitted, and the earlier Loading stays
            // the last value.
            when (result as Result<*>) {
                is Result.Success -> {
                    XLog.d("Scene deletion successful")
                    viewModel._deleteResult.emit(Result.Success(Unit))
                }
                is Result.Error -> {
                    XLog.e("Failed to delete scene: ${result.message}")
                    // The repository's error code and message are passed on unchanged.
                    viewModel._deleteResult.emit(Result.Error(result.code, result.message))
                }
                Result.Loading -> Unit
            }
        } catch (e: Exception) {
            XLog.e("Error deleting scene", e)
            // Any thrown exception becomes code 500, with its message added after the prefix.
            viewModel._deleteResult.emit(Result.Error(500, "删除场景失败: ${e.message}"))
        }
    }
}
