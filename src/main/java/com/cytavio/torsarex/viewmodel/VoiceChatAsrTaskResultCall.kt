/*
 * Fetches the ASR result for one task id through the view model's api and returns the response
 * unchanged.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.AsrTaskResultData

internal class VoiceChatAsrTaskResultCall(
    private val viewModel: VoiceChatViewModel,
    private val taskId: String
) {
    suspend operator fun invoke(): ApiResponse<AsrTaskResultData> = viewModel.api.getAsrTaskResult(taskId)
}
