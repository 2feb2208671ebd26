package stubserver

import com.cytavio.torsarex.network.dto.AsrSubTaskResult
import com.cytavio.torsarex.network.dto.AsrTaskCreateData
import com.cytavio.torsarex.network.dto.AsrTaskCreateRequest
import com.cytavio.torsarex.network.dto.AsrTaskResultData
import com.cytavio.torsarex.network.dto.TtsRequest

/**
 * Stand-in backend (not the real service): AiApiService's text to speech. No speech engine can be
 * had here, so the audio is a plain stand-in: a valid MP3 of silence, about 65 ms for each
 * character of the text. Each use counts against the account's daily AI_RECOMMEND quota; the
 * refusal once it is used up comes as HTTP 403, so that the app keeps no error text as audio.
 * Speech recognition is a plain stand-in too: a recording is uploaded to an address from
 * v1/ai/audio/presigned-url, a task made for it hears whatever Store.asrTranscript holds then (set by
 * whoever uses the stand-in; nothing heard while it is null), and the task's result gives that text.
 */
fun StubServer.aiRoutes() {
    route("POST", "v1/ai/tts") {
        val text = body<TtsRequest>().text.trim().ifEmpty { fail(400, "文本不能为空") }
        useFeature("AI_RECOMMEND", http = 403)
        Raw(silentMp3(text.length * 5 / 2 + 4), "audio/mpeg")
    }
    route("POST", "v1/ai/audio/presigned-url") { uploadSlot("audio") }
    route("POST", "v1/ai/asr_task") { asrTask(store.asrTranscript) }
    route("POST", "v1/ai/asr_task/{task_id}") { asrTaskResult() }
}

/** A recognition task for the uploaded recordings the request names, which hears [heard] (null: nothing). */
fun Call.asrTask(heard: String?): AsrTaskCreateData {
    val urls = body<AsrTaskCreateRequest>().fileUrls
    if (urls.isEmpty() || urls.any { store.files[it.substringAfter(server.baseUrl + "files/")] == null }) fail(400, "录音文件不存在")
    val taskId = store.nextId().toString()
    store.asrTasks[taskId] = heard
    return AsrTaskCreateData(taskId, "async", "RUNNING")
}

/** The result of the task named in the path: the text it heard, or a failure when it heard nothing. */
fun Call.asrTaskResult(): AsrTaskResultData {
    val taskId = path.getValue("task_id")
    if (taskId !in store.asrTasks) fail(404, "识别任务不存在")
    val text = store.asrTasks[taskId]
    return if (text == null) AsrTaskResultData("FAILED", listOf(AsrSubTaskResult("FAILED", null, "未识别到语音")))
    else AsrTaskResultData("SUCCEEDED", listOf(AsrSubTaskResult("SUCCEEDED", text)))
}

/** [frames] MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono, 26 ms each) with no sound in them. */
fun silentMp3(frames: Int): ByteArray {
    val frame = ByteArray(417).also { f -> byteArrayOf(0xFF.toByte(), 0xFB.toByte(), 0x90.toByte(), 0xC4.toByte()).copyInto(f) }
    return ByteArray(frame.size * frames) { frame[it % frame.size] }
}
