package com.cytavio.torsarex.viewmodel

import com.bumptech.glide.c_2
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.DeleteFolderRequestLambda
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.s0_2

class DeleteFolderLambda(private val folderId: Long, private val serverFolderId: Long, private val viewModel: LibraryViewModel) {
    public suspend operator fun invoke() {
        try {
            XLog.d("Deleting folder: localFolderId=$folderId, serverFolderId=$serverFolderId")
            // The repository block's result is cast to Result; any other value throws and lands in
            // the catch below.
            val repository = viewModel.sceneRepository
            // Runs the repository's delete block in the given coroutine context, handing over this coroutine's continuation
            when (
                val deleteResult =
                    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                        c_2.H(s0_2.b, DeleteFolderRequestLambda(folderId, serverFolderId, repository, null), continuation)
                    } as Result<*>
            ) {
                is Result.Success -> {
                    // Success emits a fixed message rather than the repository's payload, and a
                    // Loading result emits nothing at all.
                    viewModel._operationResult.emit(Result.Success("收藏夹删除成功"))
                    XLog.d("Folder deleted successfully")
                }

                is Result.Error -> {
                    viewModel._operationResult.emit(Result.Error(deleteResult.code, deleteResult.message, deleteResult.exception))
                    XLog.e("Failed to delete folder: ${deleteResult.message}")
                }

                is Result.Loading -> {
                }
            }
        } catch (e: Exception) {
            // Every exception, including a failed cast, becomes an Error with code 500 and the
            // exception message appended.
            XLog.e("Error deleting folder", e)
            viewModel._operationResult.emit(Result.Error(500, "删除收藏夹失败: ${e.message}", e))
        }
    }
}
