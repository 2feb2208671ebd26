/*
 * Passes the random-task start request to the view model's api and returns its ApiResponse as is,
 * with no error handling or state updates here.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.network.dto.AiRandomTaskStartRequest

/**
 * 启动随机任务对话的接口调用
 */
internal class StartRandomTaskChatLambda(
    private val viewModel: VoiceChatViewModel,
    private val request: AiRandomTaskStartRequest
) {
    suspend operator fun invoke(): com.cytavio.torsarex.network.dto.ApiResponse<AiChatData> {
        return viewModel.api.startRandomTaskChat(request)
    }
}
