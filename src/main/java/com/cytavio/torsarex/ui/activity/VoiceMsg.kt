package com.cytavio.torsarex.ui.activity

/** 语音消息气泡（可播放 / 订正）。 */
data class VoiceMsg(
    val id: String,
    val role: String,
    val text: String,
    val audioPath: String?,
    val durationSec: Int? = null,
    val isPlaying: Boolean = false,
    /** 内联显示的翻译文案 */
    val inlineTranslation: String? = null,
    /** 内联显示的纠错文案 */
    val inlineCorrection: String? = null,
    /** true → 显示纠错 tick */
    val showCorrectTick: Boolean = false,
    /** 纠错 tick 的版本号。 */
    val correctTickVersion: Int = 0,
    /** ASR 识别状态。 */
    val asrState: VoiceAsrState = VoiceAsrState.NONE,
)
