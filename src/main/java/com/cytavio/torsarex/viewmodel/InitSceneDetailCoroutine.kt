/*
 * Loads one public scene's detail into PublicSceneDetailViewModel and reports progress through its
 * loading state. Categories are loaded first. The state is then set to Loading, and the repository
 * call runs on the IO dispatcher. The state ends as Success, or as the repository's Error.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InitSceneDetailCoroutine(
    private val model: PublicSceneDetailViewModel,
    private val serverSceneId: Long,
    private val serverCategoryId: Int
) {
    suspend operator fun invoke() {
        try {
            XLog.d("Initializing scene detail: sceneId=$serverSceneId, categoryId=$serverCategoryId")

            model.loadCategories()

            model._loadingState.value = Result.Loading

            val response = withContext(Dispatchers.IO) {
                model.sceneRepository.getSceneDetailByServerId(serverSceneId)
            }

            // Any other result, such as Loading, falls through and still ends in Success(Unit).
            when (response) {
                is Result.Success -> {
                    model._sceneDetail.value = response.data
                    XLog.d("Scene detail loaded: ${response.data.title}")
                }

                is Result.Error -> {
                    model._loadingState.value = response
                    return
                }

                else -> {}
            }

            model._loadingState.value = Result.Success(Unit)

        } catch (e: Exception) {
            XLog.e("Error initializing scene detail", e)
            // Any thrown exception, including one from loadCategories, becomes code 500 with its
            // message appended.
            model._loadingState.value = Result.Error(
                500,
                "加载场景详情失败: ${e.message}",
                e
            )
        }
    }
}
