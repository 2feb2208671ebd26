package com.cytavio.torsarex.viewmodel

import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.launch

/**
 * 创建收藏夹
 */
fun LibraryViewModel.createFolder(name: String) {
    // Failures thrown here are reported as a Result.Error with code 500, so observers see the same
    // shape as a repository error.
    viewModelScope.launch {
        try {
            XLog.d("Creating folder: $name")
            
            when (val result = sceneRepository.createFolder(name)) {
                is Result.Success -> {
                    // The emitted success carries this fixed message rather than the repository's
                    // payload; the list reload follows it.
                    _operationResult.emit(Result.Success("收藏夹创建成功"))
                    
                    // 刷新列表
                    loadLibraryHome()
                    
                    XLog.d("Folder created successfully: $name")
                }
                
                is Result.Error -> {
                    _operationResult.emit(result)
                    XLog.e("Failed to create folder: ${result.message}")
                }
                
                is Result.Loading -> {}
            }
            
        } catch (e: Exception) {
            XLog.e("Error creating folder", e)
            _operationResult.emit(
                Result.Error(500, "创建收藏夹失败: ${e.message}", e)
            )
        }
    }
}
