package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result

/**
 * 清空全部标注,并发出成功/失败操作结果。
 */
class ClearAnnotationsAction(private val model: WordAnnotationViewModel) {
    suspend fun run() {
        try {
            model._annotations.value = emptyList()
            XLog.d("Cleared all annotations")
            model._operationResult.emit(Result.Success("已清除所有标注"))
        } catch (e: Exception) {
            XLog.e("Error clearing annotations", e)
            model._operationResult.emit(Result.Error(500, "清除标注失败: ${e.message}", e))
        }
    }
}
