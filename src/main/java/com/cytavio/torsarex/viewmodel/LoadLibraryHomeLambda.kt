package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result

/**
 * 加载库首页数据，结束后标记为已加载
 */
private class LoadLibraryHomeLambda(private val viewModel: LibraryViewModel) {
    suspend operator fun invoke() {
        try {
            val result = viewModel.sceneRepository.loadLibraryHome()
            when (result) {
                is Result.Success -> {
                    viewModel._libraryHome.value = result.data
                }
                is Result.Error -> {
                    // On error the previous library home value is kept.
                    XLog.w("Failed to load library home: ${result.message}")
                }
                else -> {}
            }
        } catch (e: Exception) {
            XLog.e("Error loading library home", e)
        } finally {
            // Set in finally, so the loaded flag turns true after success, error or exception
            // alike.
            viewModel._libraryHomeLoaded.value = true
        }
    }
}
