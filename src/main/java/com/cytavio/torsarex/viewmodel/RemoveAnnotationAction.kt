package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.AnnotationResponse

class RemoveAnnotationAction(
    private val viewModel: WordAnnotationViewModel,
    private val annotation: AnnotationResponse,
) {
    suspend operator fun invoke() {
        try {
            // Works on a copy and assigns a new list, so the flow never holds a half-edited list.
            // Only the first equal annotation is removed.
            val currentAnnotations = viewModel._annotations.value.toMutableList()
            currentAnnotations.remove(annotation)
            viewModel._annotations.value = currentAnnotations
            XLog.d("Removed annotation: ${annotation.word}")
            viewModel._operationResult.emit(Result.Success("删除单词标注：${annotation.word}"))
        } catch (e: Exception) {
            XLog.e("Error removing annotation", e)
            // Any failure is reported with code 500.
            viewModel._operationResult.emit(Result.Error(500, "删除标注失败: ${e.message}", e))
        }
    }
}
