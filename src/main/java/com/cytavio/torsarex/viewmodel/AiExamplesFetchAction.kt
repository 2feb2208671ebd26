package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.ExpandExamplesLambda

/**
 * 调用 AI 接口扩展示例,并把结果序列化为 JSON 写入状态;返回错误时交给 handleAiExpandError 处理。
 */
class AiExamplesFetchAction(
    private val model: SceneDetailViewModel,
    private val sceneTitle: String,
    private val keywords: String
) {
    suspend fun run() {
        try {
            val result = com.bumptech.glide.c_2.H(
                kotlinx.coroutines.s0_2.b,
                ExpandExamplesLambda(sceneTitle, keywords, model.aiRepository, null)
            ) as Result<*>

            when (result) {
                is Result.Success -> {
                    val json = Gson().toJson(result.data as kotlin.collections.List<*>)

                    model._aiExamplesJson.value = json
                }
                is Result.Error -> model.handleAiExpandError(result)
                else -> Unit
            }
        } catch (e: Exception) {
            XLog.e("Error generating AI examples", e)
        }
    }
}
