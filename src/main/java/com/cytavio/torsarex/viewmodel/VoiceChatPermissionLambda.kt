package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result

private suspend fun SceneDetailViewModel.checkVoiceChatPermission(sceneTitle: String, keywords: String) {
    try {
        val result = membershipRepository.refreshBenefits(listOf("VOICE_CHAT"))
        if (result is Result.Success) {
            val voiceBenefit = result.data.firstOrNull()
            if (voiceBenefit != null && voiceBenefit.available) {
                _navigateToVoiceChatEvent.emit(Pair(sceneTitle, keywords))
            } else {
                _requireMembershipEvent.emit(Unit)
            }
        } else if (result is Result.Error || result is Result.Loading) {
            // 请求失败时默认放行
            navigateToVoiceChat(sceneTitle, keywords)
        }
    } catch (e: Exception) {
        XLog.e("检查语音对话权益失败", e)
        _navigateToVoiceChatEvent.emit(Pair(sceneTitle, keywords))
    }
}
