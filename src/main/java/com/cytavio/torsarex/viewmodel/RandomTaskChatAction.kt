/*
 * Packages the random-task chat start as a suspend function of a scope; the scope goes unused, and
 * the API's response is returned to the caller unchanged, with no dispatcher switch.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.network.dto.AiRandomTaskStartRequest
import com.cytavio.torsarex.network.dto.ApiResponse
import kotlinx.coroutines.CoroutineScope

/** Starts a random task chat with the given request. */
class RandomTaskChatAction(
    private val model: TextChatViewModel,
    private val request: AiRandomTaskStartRequest,
) : suspend (CoroutineScope) -> ApiResponse<AiChatData> {
    override suspend operator fun invoke(scope: CoroutineScope): ApiResponse<AiChatData> {
        return model.api.startRandomTaskChat(request)
    }
}
