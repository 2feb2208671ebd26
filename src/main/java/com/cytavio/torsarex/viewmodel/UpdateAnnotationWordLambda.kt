package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.AnnotationResponse

/**
 * 更新标注单词名称
 *
 * @param oldAnnotation 要更新的旧标注
 * @param newWord 新的单词名称
 */
internal class UpdateAnnotationWordLambda(
    private val newWord: String,
    private val viewModel: WordAnnotationViewModel,
    private val oldAnnotation: AnnotationResponse
) {
    suspend operator fun invoke() {
        try {
            // 如果单词名为空，移除标注
            if (newWord.isEmpty()) {
                // An empty new word deletes the annotation and skips the update below.
                viewModel.removeAnnotation(oldAnnotation)
                return
            }

            // 更新单词名称
            val annotations = viewModel._annotations.value.toMutableList()
            // indexOf matches by equality. If the old annotation is no longer present (index -1),
            // nothing is written or emitted.
            val index = annotations.indexOf(oldAnnotation)
            if (index >= 0) {
                annotations[index] = oldAnnotation.copy(word = newWord)
                // The edited copy replaces the value as a whole, and the original list is never
                // modified.
                viewModel._annotations.value = annotations
                XLog.d("Updated annotation: ${oldAnnotation.word} -> $newWord")

                viewModel._operationResult.emit(Result.Success("更新单词标注：$newWord"))
            }
        } catch (e: Exception) {
            XLog.e("Error updating annotation", e)
            // Every failure is reported with the fixed code 500.
            viewModel._operationResult.emit(Result.Error(code = 500, message = "更新标注失败: ${e.message}", throwable = e))
        }
    }
}
