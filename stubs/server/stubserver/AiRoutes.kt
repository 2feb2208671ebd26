package stubserver

import com.cytavio.torsarex.network.dto.AsrSubTaskResult
import com.cytavio.torsarex.network.dto.AsrTaskCreateData
import com.cytavio.torsarex.network.dto.AsrTaskCreateRequest
import com.cytavio.torsarex.network.dto.AsrTaskResultData
import com.cytavio.torsarex.network.dto.PresignedUrlData
import com.cytavio.torsarex.network.dto.PresignedUrlRequest
import com.cytavio.torsarex.network.dto.TtsRequest

/**
 * Stand-in backend (not the real service): AiApiService's text to speech and speech recognition.
 * No speech engine can be had here. Text to speech answers a plain stand-in: a valid MP3 of
 * silence, about 65 ms for each character of the text. A use counts against the account's daily
 * AI_RECOMMEND quota, except the reading of a reply in one of the account's AI chats (those are
 * part of the chat); the refusal once it is used up comes as HTTP 403, so that the app keeps no
 * error text as audio. Recognition takes recordings uploaded to the addresses
 * v1/ai/audio/presigned-url hands out (the PUT of StorageRoutes.kt): a file whose bytes are
 * readable text is "heard" as that text, any other recording fails to be recognised.
 */
fun StubServer.aiRoutes() {
    route("POST", "v1/ai/tts") {
        val text = body<TtsRequest>().text.trim().ifEmpty { fail(400, "文本不能为空") }
        if (account.chats.values.none { chat -> chat.messages.any { it.role == "assistant" && it.content.trim() == text } }) {
            useFeature("AI_RECOMMEND", http = 403)
        }
        Raw(silentMp3(text.length * 5 / 2 + 4), "audio/mpeg")
    }
    route("POST", "v1/ai/audio/presigned-url") {
        val key = newFileKey("audio", body<PresignedUrlRequest>().fileExtension)
        store.uploadSlots += key
        PresignedUrlData(fileUrl(key), key, fileUrl(key), 900)
    }
    route("POST", "v1/ai/asr_task") {
        val urls = body<AsrTaskCreateRequest>().fileUrls.ifEmpty { fail(400, "没有要识别的文件") }
        val results = urls.map { url ->
            val text = store.files[url.substringAfter("/files/", "")]?.let { String(it, Charsets.UTF_8).trim() }
            if (text.isNullOrEmpty() || text.any { it.isISOControl() && it !in "\n\t" } || '\uFFFD' in text) AsrSubTaskResult("FAILED", message = "无法识别语音")
            else AsrSubTaskResult("SUCCEEDED", text)
        }
        val id = "asr-${store.nextId()}"
        account.asrTasks[id] = AsrTaskResultData(if (results.any { it.subtaskStatus == "SUCCEEDED" }) "SUCCEEDED" else "FAILED", results)
        AsrTaskCreateData(id, "async", "RUNNING")
    }
    route("POST", "v1/ai/asr_task/{task_id}") { account.asrTasks[path["task_id"]] ?: fail(404, "识别任务不存在") }
}

/** [frames] MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono, 26 ms each) with no sound in them. */
private fun silentMp3(frames: Int): ByteArray {
    val frame = ByteArray(417).also { f -> byteArrayOf(0xFF.toByte(), 0xFB.toByte(), 0x90.toByte(), 0xC4.toByte()).copyInto(f) }
    return ByteArray(frame.size * frames) { frame[it % frame.size] }
}
