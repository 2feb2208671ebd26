/*
 * Invoking it forwards the stored userId and request to viewModel.api.reviewChat and returns that
 * call's result.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiChatRequest

class ReviewChatCall(
    private val viewModel: TextChatViewModel,
    private val userId: String,
    private val request: AiChatRequest,
) {
    suspend operator fun invoke() = viewModel.api.reviewChat(userId, request)
}
