package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result

class UpdateSceneInfoAction(
    val sceneId: Long,
    val title: String,
    val viewModel: SceneDetailViewModel,
    val categoryId: Int,
    val description: String,
    val sentencesJson: String?
)

/**
 * 更新场景信息
 */
suspend fun UpdateSceneInfoAction.invoke() {
    try {
        XLog.d("Updating scene info: sceneId=$sceneId, title=$title")
        
        // Annotations are read once, so the saved data and the local copy below use the same list.
        val annotations = viewModel._tempAnnotations.value
        XLog.d("Using temp annotations: ${annotations.size} items")
        val result = viewModel.sceneRepository.updateSceneInfo(
            sceneId = sceneId,
            title = title,
            categoryId = categoryId,
            description = description,
            sentencesJson = sentencesJson,
            annotations = annotations
        )

        // Other result types are ignored and leave _updateSceneResult unchanged.
        when (result) {
            is Result.Success -> {
                XLog.d("Scene info updated successfully: ${result.data}")
                val currentDetail = viewModel._sceneDetail.value
                if (currentDetail != null) {
                    // The local detail is updated only after a successful save and only if one is
                    // loaded. A null sentencesJson keeps the current sentences.
                    viewModel._sceneDetail.value = currentDetail.copy(
                        title = title,
                        description = description,
                        categoryId = categoryId,
                        sentencesJson = sentencesJson ?: currentDetail.sentencesJson,
                        annotations = annotations
                    )
                }
                viewModel._updateSceneResult.value = Result.Success(result.data)
            }
            is Result.Error -> {
                XLog.e("Failed to update scene info: ${result.message}")
                viewModel._updateSceneResult.value = result
            }
            else -> {}
        }
    } catch (e: Exception) {
        XLog.e("Error updating scene info", e)
        // Any thrown exception is published as an error with code 500, so observers always receive
        // an outcome.
        viewModel._updateSceneResult.value = Result.Error(
            code = 500,
            message = "更新场景信息失败: ${e.message}",
            throwable = e
        )
    }
}
