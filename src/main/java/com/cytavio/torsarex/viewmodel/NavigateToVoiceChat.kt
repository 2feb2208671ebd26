package com.cytavio.torsarex.viewmodel

/**
 * 会话状态（SessionState）之一：会员校验通过，进入语音对话。
 */
/**
 * Carries the scene title and keywords used to open the voice chat.
 */
data class NavigateToVoiceChat(
    val sceneTitle: String,
    val keywords: String
) : SessionState()
