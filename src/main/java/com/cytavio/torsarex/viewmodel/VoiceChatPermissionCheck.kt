/*
 * Refreshes the VOICE_CHAT benefit and emits a voice-chat event carrying an availability flag with
 * the scene title and keywords; an error or loading result emits true.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.UserMembershipBenefit

/**
 * 检查语音对话权益,并按权益是否可用发出语音对话事件
 * (权益查询错误/加载中或出现异常时按可用处理)。
 */
class VoiceChatPermissionCheck(
    private val model: WordMemoryTestViewModel,
    private val sceneTitle: String,
    private val keywords: String
) {
    suspend fun run() {
        try {
            val result = model.membershipRepository.refreshBenefits(kotlin.collections.listOf("VOICE_CHAT"))
            if (result is Result.Success) {
                // Only the first list element counts; an empty list gives null, so the event
                // reports unavailable.
                val benefit = (result.data as kotlin.collections.List<*>).firstOrNull() as UserMembershipBenefit?
                val available = benefit != null && benefit.available
                model.emitVoiceChatEvent(available, sceneTitle, keywords)
            } else if (result is Result.Error || result is Result.Loading) {
                // 查询失败或仍在加载时放行
                model.emitVoiceChatEvent(true, sceneTitle, keywords)
            }
        } catch (e: Exception) {
            // The exception is logged, then voice chat is treated as available.
            XLog.e("检查语音对话权益失败", e)
            model.emitVoiceChatEvent(true, sceneTitle, keywords)
        }
    }
}
