package com.cytavio.torsarex.viewmodel

import androidx.window.embedding.d_2
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.AnnotationResponse

class AddAnnotationLambda(
    private val word: String,
    private val x: Float,
    private val y: Float,
    private val viewModel: WordAnnotationViewModel
) {
    suspend operator fun invoke() {
        try {
            val newAnnotation = AnnotationResponse(
                id = word,
                positionX = x,
                positionY = y
            )
            // The current list is copied rather than mutated, and the copy replaces it.
            val currentList = viewModel._annotations.value.toMutableList()
            currentList.add(newAnnotation)
            viewModel._annotations.value = currentList

            XLog.d("Added annotation: $word at ($x, $y)")
            viewModel._operationResult.emit(
                Result.Success("添加单词标注：$word")
            )
        } catch (e: Exception) {
            XLog.e("Error adding annotation", e)
            // Failures are reported with code 500 and a message prefixed by 添加标注失败.
            viewModel._operationResult.emit(
                Result.Error(
                    500,
                    d_2.l(e, StringBuilder("添加标注失败: ")),
                    e
                )
            )
        }
    }

}
