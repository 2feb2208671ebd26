package stubserver

import com.cytavio.torsarex.network.dto.TtsRequest

/**
 * Stand-in backend (not the real service): AiApiService's text to speech. No speech engine can be
 * had here, so the audio is a plain stand-in: a valid MP3 of silence, about 65 ms for each
 * character of the text. Each use counts against the account's daily AI_RECOMMEND quota; the
 * refusal once it is used up comes as HTTP 403, so that the app keeps no error text as audio.
 */
fun StubServer.aiRoutes() {
    route("POST", "v1/ai/tts") {
        val text = body<TtsRequest>().text.trim().ifEmpty { fail(400, "文本不能为空") }
        useFeature("AI_RECOMMEND", http = 403)
        Raw(silentMp3(text.length * 5 / 2 + 4), "audio/mpeg")
    }
}

/** [frames] MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono, 26 ms each) with no sound in them. */
fun silentMp3(frames: Int): ByteArray {
    val frame = ByteArray(417).also { f -> byteArrayOf(0xFF.toByte(), 0xFB.toByte(), 0x90.toByte(), 0xC4.toByte()).copyInto(f) }
    return ByteArray(frame.size * frames) { frame[it % frame.size] }
}
