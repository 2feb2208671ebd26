/*
 * Four values: no transcription yet, running, failed, or succeeded.
 */
package com.cytavio.torsarex.ui.activity

/**
 * 录音语音转写状态。
 */
enum class VoiceAsrState {
    NONE,
    PROCESSING,
    FAILED,
    SUCCEEDED
}
