/*
 * Sends text to the text-to-speech endpoint and returns the raw response body without parsing it.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.TtsRequest
import okhttp3.ResponseBody

/**
 * 将给定文本发送至 TTS 接口，返回原始 [ResponseBody]。
 */
internal suspend fun VoiceChatViewModel.tts(text: String): ResponseBody {
    return api.tts(TtsRequest(text))
}
