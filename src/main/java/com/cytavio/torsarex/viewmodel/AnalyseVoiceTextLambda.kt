/*
 * Sends the text and function code, together with the view model's scene title, keywords and task
 * state, to the AI analyse endpoint, and returns the response data or throws. A blank title or
 * blank keywords are sent as null.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiAnalyseData
import com.cytavio.torsarex.network.dto.AiAnalyseRequest

/** 调用 AI 接口分析文本。 */
class AnalyseVoiceTextLambda internal constructor(
    private val viewModel: VoiceChatViewModel,
    private val function: Int,
    private val text: String,
) {
    suspend operator fun invoke(): AiAnalyseData {
        val response =
            viewModel.api.analyse(
                AiAnalyseRequest(
                    function,
                    text,
                    viewModel.sceneTitle.ifBlank { null },
                    viewModel.keywords.ifBlank { null },
                    viewModel.taskState,
                ),
            )
        // A success flag alone is not enough: a null payload also throws, using the server
        // message, or a fixed fallback when that message is blank.
        if (!response.isSuccess || response.data === null) {
            throw RuntimeException(response.message.ifBlank { "接口返回失败" })
        }
        return response.data
    }
}
