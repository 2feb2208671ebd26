package stubserver

import com.cytavio.torsarex.network.dto.AiExpandItem
import com.cytavio.torsarex.network.dto.AiExpandRequest
import com.cytavio.torsarex.network.dto.AiExpandWord
import com.cytavio.torsarex.network.dto.AiImageObjectLabel
import com.cytavio.torsarex.network.dto.AiImageRecognizeData
import com.cytavio.torsarex.network.dto.AiImageRecognizeRequest
import com.cytavio.torsarex.network.dto.AsrSubTaskResult
import com.cytavio.torsarex.network.dto.AsrTaskCreateData
import com.cytavio.torsarex.network.dto.AsrTaskCreateRequest
import com.cytavio.torsarex.network.dto.AsrTaskResultData
import com.cytavio.torsarex.network.dto.TtsRequest

/**
 * Stand-in backend (not the real service): AiApiService's speech, example sentences and image
 * recognition (its chats are in ChatRoutes.kt). No speech engine can be had here, so text to
 * speech is a plain stand-in: a valid MP3 of silence, about 65 ms for each character of the text.
 * Each use counts against the account's daily AI_RECOMMEND quota, except reading out a reply of
 * the account's own AI chat; the refusal once it is used up comes as HTTP 403, so that the app
 * keeps no error text as audio.
 *
 * Example sentences (v1/ai/expand) are a plain stand-in too, not a language model: one sentence
 * for each asked keyword (at most five), built from the scene and the word, with the word as the
 * scene word. They count against the same daily quota; its refusal comes as HTTP 429, the code
 * the app reads as the AI limit.
 *
 * Image recognition (v1/ai/image/recognize) sees nothing either: it answers the words that whoever
 * uses the stand-in put in [Store.imageLabels] for the uploaded file the request names (none for
 * others), spread across the picture on a 0..1000 grid; an address the storage never handed out
 * gets 404.
 *
 * Speech recognition is a plain stand-in too: a recording is uploaded to an address from
 * v1/ai/audio/presigned-url, a task made for it hears whatever Store.asrTranscript holds then (set by
 * whoever uses the stand-in; nothing heard while it is null), and the task's result gives that text.
 */
fun StubServer.aiRoutes() {
    route("POST", "v1/ai/tts") {
        val text = body<TtsRequest>().text.trim().ifEmpty { fail(400, "文本不能为空") }
        // Reading out a reply of the account's own AI chat belongs to the chat (its AI_CHAT quota),
        // not to the AI_RECOMMEND expressions.
        if (account.chats.values.none { chat -> chat.messages.any { it.role == "assistant" && it.content.trim() == text } }) {
            useFeature("AI_RECOMMEND", http = 403)
        }
        Raw(silentMp3(text.length * 5 / 2 + 4), "audio/mpeg")
    }
    route("POST", "v1/ai/audio/presigned-url") { uploadSlot("audio") }
    route("POST", "v1/ai/asr_task") { asrTask(store.asrTranscript) }
    route("POST", "v1/ai/asr_task/{task_id}") { asrTaskResult() }
    route("POST", "v1/ai/expand") {
        val req = body<AiExpandRequest>()
        val scene = req.scene.trim().ifEmpty { fail(400, "场景不能为空") }
        val words = req.keyword.split(',', '，', ' ').map { it.trim() }.filter { it.isNotEmpty() }.distinct().take(5)
        if (words.isEmpty()) fail(400, "关键词不能为空")
        useFeature("AI_RECOMMEND", http = 429)
        words.map { word ->
            AiExpandItem("At the $scene, I can see the $word.", "在$scene，我能看到 $word。", AiExpandWord(word, null, null), null)
        }
    }
    route("POST", "v1/ai/image/recognize") {
        val url = body<AiImageRecognizeRequest>().imageUrl
        val key = url.substringAfter("/files/", "")
        if (key !in store.files) fail(404, "图片不存在")
        val words = store.imageLabels[key].orEmpty()
        AiImageRecognizeData(url, objects = words.mapIndexed { i, word ->
            AiImageObjectLabel("$i", word, (i + 1) * 1000 / (words.size + 1), 500)
        })
    }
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
