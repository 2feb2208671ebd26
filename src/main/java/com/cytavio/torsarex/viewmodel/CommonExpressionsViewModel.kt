/*
 * Loads a page's common expressions into a state flow and turns a tapped expression's text into an
 * MP3, reusing a cached file when one exists. loadExpressions maps each repository emission into
 * expressions, turning a null or empty list into an error. playExpression marks the tapped
 * position as loading and gets a file from requestTtsFile, which checks the cache, calls the TTS
 * endpoint and then calls saveBodyToFile. emitAudioResult then sends Ready or ErrorState on the
 * audio event stream. Cache files are named by the MD5 of the trimmed text, so identical text
 * shares one file.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.R
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.AiApiService
import com.cytavio.torsarex.network.dto.SceneCommonExpressionDTO
import com.cytavio.torsarex.network.dto.TtsRequest
import com.cytavio.torsarex.repository.RiveRepository
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

/**
 * 常用表情 ViewModel。
 * 读取常用表情，并生成或复用本地 TTS 文件。
 */
class CommonExpressionsViewModel(application: Application) : AndroidViewModel(application) {
    private val gameRepository = RiveRepository(application)
    private val aiApiService: AiApiService = NetworkClient.getApiServices(application).aiApi

    /**
     * Starts as Loading so the UI shows progress before the repository emits anything.
     */
    private val _expressions = MutableStateFlow<Result<List<SceneCommonExpressionDTO>>>(Result.Loading)
    val expressions: StateFlow<Result<List<SceneCommonExpressionDTO>>> = _expressions.asStateFlow()
    /**
     * playExpression sets this to the position being fetched and resets it to null when that
     * request ends.
     */
    private val _loadingAudioPosition = MutableStateFlow<Int?>(null)
    val loadingAudioPosition: StateFlow<Int?> = _loadingAudioPosition.asStateFlow()
    /**
     * With no replay or extra buffer, emit suspends until every current collector takes the event,
     * and an event emitted while nobody collects is dropped.
     */
    private val _audioEvent = MutableSharedFlow<AudioEvent>()
    val audioEvent: SharedFlow<AudioEvent> = _audioEvent.asSharedFlow()

    /** 读取指定页面的常用表情配置 */
    fun loadExpressions(pageId: Long) {
        // collectLatest cancels handling of an older emission when a newer one arrives; the
        // mapping below is synchronous, so each emission is written in order.
        viewModelScope.launch {
            gameRepository.observePageExpressions(pageId)
                .collectLatest { result ->
                    // Loading and errors pass through; an empty list becomes an error.
                    _expressions.value = when (result) {
                        is Result.Loading -> Result.Loading
                        is Result.Error -> result
                        is Result.Success -> if (result.data.isNullOrEmpty()) {
                            // This locally built error uses code -1 and takes its message from the
                            // app's string resources.
                            Result.Error(-1, getApplication<Application>().getString(R.string.scene_page_expressions_empty))
                        } else {
                            Result.Success(result.data)
                        }
                    }
                }
        }
    }

    /** 播放表情，已生成过同一条内容时直接复用本地 MP3 文件 */
    fun playExpression(position: Int, text: String?) {
        // Null text becomes empty, and "  hi " trims to "hi", so both map to the same cache file
        // as "hi".
        val trimmed = text.orEmpty().trim()
        // Blank input returns before any coroutine starts, so no loading position and no event are
        // produced.
        if (trimmed.isBlank()) return

        viewModelScope.launch {
            _loadingAudioPosition.value = position
            try {
                // A null result covers both a failed call and an empty or unwritable body;
                // emitAudioResult turns it into an error event.
                val ttsFile = requestTtsFile(trimmed)
                emitAudioResult(position, ttsFile)
            } finally {
                _loadingAudioPosition.value = null
            }
        }
    }

    /** 请求服务端生成 TTS 音频，并保存为应用缓存文件 */
    private suspend fun requestTtsFile(text: String): File? = withContext(Dispatchers.IO) {
        // An existing file counts as a cache hit without a size check; this holds only because
        // saveBodyToFile deletes empty or partial files.
        val targetFile = createTtsFile(text)
        if (targetFile.exists()) return@withContext targetFile

        // Any exception thrown by the tts call yields null, and no file is created in that case.
        val response = try {
            aiApiService.tts(TtsRequest(text))
        } catch (_: Exception) {
            return@withContext null
        }

        // The write also runs on the IO dispatcher, inside the same withContext block.
        saveBodyToFile(response, targetFile)
    }

    /** 将响应体写入缓存文件，写入失败时删除文件，文件为空时返回 null */
    private fun saveBodyToFile(body: ResponseBody, targetFile: File): File? {
        // runCatching captures stream and write errors. takeIf turns a zero-length file into null,
        // so the value is null on either failure or an empty body.
        val saved = runCatching {
            FileOutputStream(targetFile).use { output ->
                body.byteStream().use { input -> input.copyTo(output) }
            }
            targetFile.takeIf { it.length() > 0 }
        }

        // Removes a partly written or empty file, so a later call does not reuse it as a cache
        // hit.
        if (saved.getOrNull() == null) {
            targetFile.delete()
        }
        // The result is non-null only when the file was written and holds at least one byte.
        return saved.getOrNull()
    }

    /** 将生成结果通过事件通道发给 UI 播放，失败时发出错误提示 */
    private suspend fun emitAudioResult(position: Int, audioFile: File?) {
        // A null file becomes an ErrorState with a localized message. A file becomes Ready tagged
        // with the tapped position, so the UI can match it to its row.
        if (audioFile == null) {
            _audioEvent.emit(ErrorState(getApplication<Application>().getString(R.string.common_expression_tts_failed)))
            return
        }
        _audioEvent.emit(Ready(position, audioFile))
    }

    /** 使用文本 MD5 作为缓存文件名 */
    private fun createTtsFile(text: String): File {
        // The common_expression_tts subfolder of the app cache directory is created on demand; if
        // mkdirs fails, the later FileOutputStream throws inside saveBodyToFile's runCatching.
        val cacheDir = File(getApplication<Application>().cacheDir, "common_expression_tts").apply {
            if (!exists()) mkdirs()
        }
        return File(cacheDir, "${md5(text)}.mp3")
    }

    private fun md5(text: String): String {
        // Kotlin's toByteArray encodes as UTF-8, so the name depends on the exact characters of
        // the text.
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        // Each of the 16 digest bytes becomes two lowercase hex digits, giving a 32-character
        // name. A negative Byte prints as its low eight bits, for example -1 becomes "ff".
        return digest.joinToString(separator = "") { byte -> "%02x".format(byte) }
    }
}
