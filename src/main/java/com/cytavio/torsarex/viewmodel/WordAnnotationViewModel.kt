/*
 * Holds the state of an image word-annotation screen: the chosen image, a list of word markers
 * with positions, AI image recognition and AI-generated example sentences. Marker edits copy the
 * current list, change the copy and assign it back to a StateFlow, then announce a message on
 * operationResult. Lookups and AI calls run in viewModelScope with network work moved to the IO
 * dispatcher. Recognition and example generation each keep their latest Job, so a new request
 * cancels the previous one, and identity checks against that Job stop an outdated coroutine from
 * resetting shared state. One-shot events go through SharedFlows with no replay, so they reach
 * only collectors active when they are emitted.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.cytavio.torsarex.R
import com.cytavio.torsarex.model.AiExpandLimitPrompt
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.AiExpandItem
import com.cytavio.torsarex.network.dto.AiImageRecognizeData
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.repository.AiRepository
import com.cytavio.torsarex.repository.expandExamples
import com.cytavio.torsarex.repository.QuickWordDetailLambda
import com.cytavio.torsarex.repository.WordRepository
import com.cytavio.torsarex.repository.recognizeImage
import java.net.SocketTimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class WordAnnotationViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Upper bound for one recognition call; when it elapses, withTimeoutOrNull yields null and
         * the screen receives a 408 error instead of annotations.
         */
        private const val IMAGE_RECOGNITION_TIMEOUT_MS = 90_000L
    }

    // 网络配置
    private val networkConfig = NetworkClient.getApiServices(application)
    private val wordRepository = WordRepository(networkConfig.wordApi)

    private val aiRepository = AiRepository(networkConfig.aiApi)

    private val _imageUri = MutableStateFlow<Uri?>(null)
    val imageUri: StateFlow<Uri?> = _imageUri.asStateFlow()

    private val _annotations = MutableStateFlow<List<AnnotationResponse>>(emptyList())
    val annotations: StateFlow<List<AnnotationResponse>> = _annotations.asStateFlow()

    /**
     * Carries the user-facing message for every marker edit, lookup and example-generation
     * outcome; with no replay, a message emitted while nothing collects is lost.
     */
    private val _operationResult = MutableSharedFlow<Result<String>>()
    val operationResult: SharedFlow<Result<String>> = _operationResult.asSharedFlow()

    // 保存状态
    private val _saveState = MutableSharedFlow<Any>()
    val saveState: SharedFlow<Any> = _saveState.asSharedFlow()

    // 图像识别状态
    // Idle (RetryEvent), Processing, ReadyEvent or RecognitionError
    private val _recognitionState = MutableStateFlow<ViewEvent>(RetryEvent.INSTANCE)
    val recognitionState: StateFlow<ViewEvent> = _recognitionState.asStateFlow()

    private val _recognitionResult = MutableSharedFlow<Result<List<AnnotationResponse>>>()
    val recognitionResult: SharedFlow<Result<List<AnnotationResponse>>> = _recognitionResult.asSharedFlow()

    private val _showAiExpandDialogEvent = MutableSharedFlow<Unit>()
    val showAiExpandDialogEvent: SharedFlow<Unit> = _showAiExpandDialogEvent.asSharedFlow()

    private val _aiExpandLimitEvent = MutableSharedFlow<AiExpandLimitPrompt>()
    val aiExpandLimitEvent: SharedFlow<AiExpandLimitPrompt> = _aiExpandLimitEvent.asSharedFlow()

    private val _aiExamples = MutableStateFlow<List<AiExpandItem>>(emptyList())
    val aiExamples: StateFlow<List<AiExpandItem>> = _aiExamples.asStateFlow()

    private val _aiExpandLoading = MutableStateFlow(false)
    val aiExpandLoading: StateFlow<Boolean> = _aiExpandLoading.asStateFlow()

    private val _savedSceneId = MutableStateFlow<String?>(null)
    val savedSceneId: StateFlow<String?> = _savedSceneId.asStateFlow()

    // 生成例句相关
    private var aiGenerateJob: kotlinx.coroutines.Job? = null
    private var recognitionJob: kotlinx.coroutines.Job? = null
    /**
     * Shared by all generation coroutines: set by cancelAiExamples and cleared at the start of
     * generateAiExamples, so a success that arrives after a cancel is discarded instead of
     * replacing aiExamples.
     */
    private var aiGenerateDropResult = false



    /**
     * 设置图片URI
     */
    fun setImage(uri: Uri) {
        _imageUri.value = uri
        XLog.d("Set image: $uri")
    }

    /**
     * 添加标注
     */
    fun addAnnotation(x: Float, y: Float, word: String) {
        // A new list is assigned rather than the old one mutated, because StateFlow only notifies
        // collectors when the assigned value differs from the current one; x and y are stored
        // exactly as given.
        viewModelScope.launch {
            val currentList = _annotations.value.toMutableList()
            currentList.add(AnnotationResponse(word = word, positionX = x, positionY = y))
            _annotations.value = currentList
            XLog.d("Added annotation: $word at ($x, $y)")
            _operationResult.emit(Result.Success("添加单词标注：$word"))
        }
    }

    /**
     * 移除标注
     */
    fun removeAnnotation(annotation: AnnotationResponse) {
        viewModelScope.launch {
            val currentAnnotations = _annotations.value.toMutableList()
            // remove drops only the first element equal to the argument; if none matches, the list
            // is unchanged but the success message is still emitted.
            currentAnnotations.remove(annotation)
            _annotations.value = currentAnnotations
            XLog.d("Removed annotation: ${annotation.word}")
            _operationResult.emit(Result.Success("删除单词标注：${annotation.word}"))
        }
    }

    /**
     * 更新标注
     */
    fun updateAnnotation(oldAnnotation: AnnotationResponse, newWord: String) {
        viewModelScope.launch {
            // 如果单词名为空，移除标注
            if (newWord.isEmpty()) {
                // removeAnnotation launches its own coroutine, so the removal and its message
                // happen after this one returns; only an empty string removes, and a
                // whitespace-only word is stored as the new word.
                removeAnnotation(oldAnnotation)
                return@launch
            }
            // 更新单词名称
            val annotations = _annotations.value.toMutableList()
            // Found by equality, so if the marker was already changed or removed the index is -1
            // and nothing is updated or announced.
            val index = annotations.indexOf(oldAnnotation)
            if (index >= 0) {
                annotations[index] = oldAnnotation.copy(word = newWord)
                _annotations.value = annotations
                XLog.d("Updated annotation: ${oldAnnotation.word} -> $newWord")
                _operationResult.emit(Result.Success("更新单词标注：$newWord"))
            }
        }
    }

    /**
     * 清空所有标注
     */
    fun clearAllAnnotations() {
        viewModelScope.launch {
            _annotations.value = emptyList()
            XLog.d("Cleared all annotations")
            _operationResult.emit(Result.Success("已清除所有标注"))
        }
    }

    fun queryWordDefinition(word: String) {
        viewModelScope.launch {
            try {
                XLog.d("Querying word definition: $word")
                val result = withContext(Dispatchers.IO) { QuickWordDetailLambda(word, wordRepository).invoke() }
                when (result) {
                    is Result.Success -> {
                        val wordInfo = result.data
                        // Blank phonetics are dropped before joining, so ukphone "a" with a blank
                        // usphone gives "word [UK: a]", and with both blank the brackets are
                        // omitted; a null or blank translation line is filtered out below.
                        val phonetics = listOfNotNull(
                            wordInfo.ukphone?.takeIf(String::isNotBlank)?.let { "UK: ${wordInfo.ukphone}" },
                            wordInfo.usphone?.takeIf(String::isNotBlank)?.let { "US: ${wordInfo.usphone}" }
                        ).joinToString(" | ")
                        val definition = listOf(
                            if (phonetics.isBlank()) wordInfo.word else "${wordInfo.word} [$phonetics]",
                            wordInfo.translation,
                        ).filterNot(String?::isNullOrBlank).joinToString("\n")
                        XLog.d("Word definition query successful: ${wordInfo.word}")
                        _operationResult.emit(Result.Success("单词释义：\n$definition"))
                    }
                    is Result.Error -> {
                        XLog.e("Word definition query failed: ${result.message}")
                        _operationResult.emit(result)
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                XLog.e("Error querying word definition", e)
                _operationResult.emit(
                    Result.Error(500, "查询单词失败: ${e.message}", e)
                )
            }
        }
    }

    /**
     * 识别图片中的单词：识别出的物体作为标注发出，由页面加入；可随时取消。
     */
    fun startImageRecognition(imageUrl: String) {
        recognitionJob?.cancel()
        recognitionJob = viewModelScope.launch {
            try {
                XLog.d("Starting synchronous image recognition for URL: $imageUrl")
                // The previous job was cancelled just above, so state restarts from idle and then
                // shows a fresh Processing before the call.
                _recognitionState.value = RetryEvent.INSTANCE
                _recognitionState.value = Processing()
                // 同步调用识别，最长等待 90 秒
                val recognizeResult = withTimeoutOrNull(IMAGE_RECOGNITION_TIMEOUT_MS) {
                    withContext(Dispatchers.IO) { aiRepository.recognizeImage(imageUrl) }
                }
                if (recognizeResult is Result.Success) {
                    val data = recognizeResult.data
                    // Flagged results produce no annotations: the server's message, or a default
                    // when it is blank, becomes a 400 error.
                    if (data.sensitive) {
                        val message = data.message?.takeIf { it.isNotBlank() } ?: "敏感内容无法识别"
                        XLog.w("Image recognition skipped: $message")
                        _recognitionState.value = RecognitionError(message)
                        _recognitionResult.emit(Result.Error(400, message))
                        return@launch
                    }
                    val annotationObjects = convertAiRecognitionToAnnotations(data)
                    XLog.d("Image recognition completed: ${annotationObjects.size} objects")
                    _recognitionState.value = ReadyEvent.INSTANCE
                    _recognitionResult.emit(Result.Success(annotationObjects))
                } else if (recognizeResult is Result.Error) {
                    XLog.e("Image recognition failed: ${recognizeResult.message}")
                    _recognitionState.value = RecognitionError(recognizeResult.message)
                    _recognitionResult.emit(recognizeResult)
                } else if (recognizeResult == null) {
                    val message = "识图超时，请重试"
                    _recognitionState.value = RecognitionError(message)
                    _recognitionResult.emit(Result.Error(408, message))
                }
            } catch (e: CancellationException) {
                XLog.d("Image recognition cancelled")
                // Resets to idle only if this coroutine is still the current recognitionJob, so a
                // cancel caused by a newer call does not overwrite that call's Processing state.
                if (recognitionJob === coroutineContext[kotlinx.coroutines.Job]) {
                    _recognitionState.value = RetryEvent.INSTANCE
                }
            } catch (e: Exception) {
                XLog.e("Error recognizing image", e)
                val errorMsg = "识图失败: ${e.message}"
                _recognitionState.value = RecognitionError(errorMsg)
                _recognitionResult.emit(Result.Error(500, errorMsg, e))
            }
        }
    }

    /**
     * 取消图像识别
     */
    fun cancelRecognition() {
        // The state is reset here directly because recognitionJob is cleared, so the cancelled
        // coroutine's identity check no longer matches and will not reset it.
        XLog.d("Cancelling image recognition")
        recognitionJob?.cancel()
        recognitionJob = null
        _recognitionState.value = RetryEvent.INSTANCE
    }

    fun requestAiExpandAccess() {
        viewModelScope.launch {
            // Only signals the screen to open its dialog; with no active collector the event is
            // dropped.
            _showAiExpandDialogEvent.emit(Unit)
        }
    }

    fun generateAiExamples(scene: String, keywords: String) {
        // Cleared before launching, so a cancel issued for an earlier request does not make this
        // request's result be discarded.
        aiGenerateDropResult = false
        aiGenerateJob?.cancel()
        aiGenerateJob = viewModelScope.launch {
            try {
                _aiExpandLoading.value = true
                XLog.d("Generating AI examples: scene='$scene', keywords='$keywords'")
                val result = withContext(Dispatchers.IO) { expandExamples(scene, keywords, aiRepository) }
                when (result) {
                    is Result.Success -> {
                        val examples = result.data
                        if (!aiGenerateDropResult) {
                            _aiExamples.value = examples
                            _operationResult.emit(Result.Success("生成了 ${examples.size} 条例句"))
                        } else {
                            XLog.w("AI examples result dropped due to cancellation")
                        }
                    }
                    is Result.Error -> {
                        handleAiExpandError(result)
                    }
                    is Result.Loading -> {
                    }
                }
            } catch (e: SocketTimeoutException) {
                // Caught before the general Exception branch so a socket timeout gets its own 408
                // message; cancellation is logged and swallowed without any message.
                _operationResult.emit(Result.Error(408, "生成超时，请重试", e))
            } catch (e: CancellationException) {
                XLog.d("AI examples generation cancelled")
            } catch (e: Exception) {
                XLog.e("Error generating AI examples", e)
                _operationResult.emit(Result.Error(500, "生成例句失败: ${e.message}", e))
            } finally {
                // Runs on every path, so the loading flag is cleared even after errors or dropped
                // results, unless a newer request has taken over.
                if (aiGenerateJob === coroutineContext[kotlinx.coroutines.Job]) {
                    _aiExpandLoading.value = false
                }
            }
        }
    }

    /**
     * 取消AI例句生成请求
     */
    fun cancelAiExamples() {
        try {
            // The flag is set before cancelling, so even a result already returned from the IO
            // block is dropped; aiGenerateJob keeps pointing at the cancelled job, so its finally
            // block still matches and clears the loading flag.
            aiGenerateDropResult = true
            aiGenerateJob?.cancel()
            XLog.d("Cancelled AI examples generation")
        } catch (e: Exception) {
            XLog.e("Error cancelling AI examples generation", e)
        }
    }

    // 429 表示次数受限，其余错误作为操作结果发出
    private suspend fun handleAiExpandError(result: Result.Error) {
        // A 429 is shown as a limit prompt on its own event flow instead of as an operation error.
        if (result.code == 429) {
            _aiExpandLimitEvent.emit(AiExpandLimitPrompt(result.message))
            return
        }
        val message = buildAiExpandErrorMessage(result)
        _operationResult.emit(Result.Error(result.code, message, result.exception))
    }

    /**
     * A non-blank server message always wins; only code 502 with a blank message uses the string
     * resource, and any other code with a blank message returns that blank message unchanged.
     */
    private fun buildAiExpandErrorMessage(result: Result.Error): String {
        if (result.message.isNotBlank()) {
            return result.message
        }
        if (result.code == 502) {
            return getApplication<Application>().getString(R.string.ai_expand_record_failed)
        }
        return result.message
    }

    // 坐标为 0..1000 的归一化值，转换为相对比例
    private fun convertAiRecognitionToAnnotations(data: AiImageRecognizeData): List<AnnotationResponse> {
        // Objects without an English name are dropped before conversion, so the trimmed word below
        // is never empty.
        val validObjects = data.objects.filter { it.nameEn.isNotBlank() }
        XLog.d("AI image recognition objects: total=${data.objects.size}, valid=${validObjects.size}")
        return validObjects.map { label ->
            val relativeX = (label.x / 1000f).coerceAtLeast(0f)
            val relativeY = (label.y / 1000f).coerceAtLeast(0f)
            val word = label.nameEn.trim()
            XLog.d("Converting AI object: word=$word, normalized=(${label.x}, ${label.y}), relative=($relativeX, $relativeY)")
            AnnotationResponse(word = word, positionX = relativeX, positionY = relativeY)
        }
    }


    /**
     * 获取标注的关键词列表
     */
    fun getAnnotatedKeywords(): String {
        // Words are trimmed, empties dropped and duplicates removed in first-seen order, so ["
        // cat", "dog", "cat"] gives "cat,dog" and no markers give an empty string.
        return _annotations.value
            .map { it.word.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
            .joinToString(",")
    }

    /**
     * 获取AI例句数据的JSON字符串
     */
    fun getAiExamplesJson(): String {
        val examples = _aiExamples.value
        // A new Gson serializes the current list on each call; an empty list yields "[]".
        return Gson().toJson(examples)
    }

}
