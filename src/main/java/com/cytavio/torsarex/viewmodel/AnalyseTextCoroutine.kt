/*
 * Builds an analysis request from the view model's scene title, keywords and task state, calls
 * api.analyse, and returns the response data or throws when the call fails or carries no data.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiAnalyseData
import com.cytavio.torsarex.network.dto.AiAnalyseRequest

/**
 * 调用 AI 分析接口并返回解析后的 [AiAnalyseData]。
 *
 * @param function 分析功能编号。
 * @param text 待分析文本。
 * @throws RuntimeException 接口返回非成功状态时抛出。
 */
internal suspend fun TextChatViewModel.analyseText(
    function: Int,
    text: String,
): AiAnalyseData {
    // A blank scene title or keyword string is sent as null rather than as an empty value.
    val scene = sceneTitle.takeIf { it.isNotBlank() }
    val keyword = keywords.takeIf { it.isNotBlank() }
    val taskState = taskState
    val requestBody = AiAnalyseRequest(
        function,
        text,
        scene,
        keyword,
        taskState,
    )
    val responseBody = api.analyse(requestBody)
    if (!responseBody.isSuccess || responseBody.data == null) {
        // A blank server message falls back to the fixed default error text.
        val errorMessage = responseBody.message.takeIf { it.isNotBlank() }
            ?: "接口返回失败"
        throw RuntimeException(errorMessage)
    }
    return responseBody.data
}
