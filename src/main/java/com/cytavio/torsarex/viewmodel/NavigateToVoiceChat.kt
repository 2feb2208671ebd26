package com.cytavio.torsarex.viewmodel

/**
 * 会话状态密封类
 */
sealed class SessionState {
    /**
     * Carries the scene title and keywords used to open the voice chat.
     */
    data class NavigateToVoiceChat(
        val sceneTitle: String,
        val keywords: String
    ) : SessionState()
}
