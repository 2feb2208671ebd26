package com.cytavio.torsarex.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.cytavio.torsarex.AppConfig
import com.cytavio.torsarex.R
import com.cytavio.torsarex.model.AiExpandLimitPrompt
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.AiExample
import com.cytavio.torsarex.network.dto.AiExamplesExpandRequest
import com.cytavio.torsarex.network.dto.AiImageRecognizeData
import com.cytavio.torsarex.network.dto.AiImageRecognizeRequest
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.repository.AiRepository
import com.cytavio.torsarex.repository.WordRepository
import com.cytavio.torsarex.util.DeviceUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class WordAnnotationViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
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
     * With no replay, results emitted while nothing is collecting are lost.
     */
    private val _operationResult = MutableSharedFlow<Result<*>>()
    val operationResult: SharedFlow<Result<*>> = _operationResult.asSharedFlow()

    // 保存状态
    private val _saveState = MutableSharedFlow<Any>()
    val saveState: SharedFlow<Any> = _saveState.asSharedFlow()

    // 图像识别状态
    private val _recognitionState = MutableStateFlow<Any>(RetryEvent)
    val recognitionState: StateFlow<Any> = _recognitionState.asStateFlow()

    private val _recognitionResult = MutableSharedFlow<Any>()
    val recognitionResult: SharedFlow<Any> = _recognitionResult.asSharedFlow()

    private val _showAiExpandDialogEvent = MutableSharedFlow<Unit>()
    val showAiExpandDialogEvent: SharedFlow<Unit> = _showAiExpandDialogEvent.asSharedFlow()

    private val _aiExpandLimitEvent = MutableSharedFlow<AiExpandLimitPrompt>()
    val aiExpandLimitEvent: SharedFlow<AiExpandLimitPrompt> = _aiExpandLimitEvent.asSharedFlow()

    private val _aiExamples = MutableStateFlow<List<AiExample>>(emptyList())
    val aiExamples: StateFlow<List<AiExample>> = _aiExamples.asStateFlow()

    private val _aiExpandLoading = MutableStateFlow(false)
    val aiExpandLoading: StateFlow<Boolean> = _aiExpandLoading.asStateFlow()

    private val _savedSceneId = MutableStateFlow<String?>(null)
    val savedSceneId: StateFlow<String?> = _savedSceneId.asStateFlow()

    // 生成例句相关
    private var aiGenerateJob: kotlinx.coroutines.Job? = null
    private var recognitionJob: kotlinx.coroutines.Job? = null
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
        viewModelScope.launch {
            // A new list is assigned instead of mutating the old one. StateFlow only emits when
            // the value is not equal to the previous one.
            _annotations.value = _annotations.value + AnnotationResponse(word = word, x = x, y = y)
        }
    }

    /**
     * 移除标注
     */
    fun removeAnnotation(annotation: AnnotationResponse) {
        viewModelScope.launch {
            // List minus removes only the first element equal to the argument. An exact duplicate
            // stays.
            _annotations.value = _annotations.value - annotation
        }
    }

    /**
     * 更新标注
     */
    fun updateAnnotation(oldAnnotation: AnnotationResponse, newWord: String) {
        viewModelScope.launch {
            val currentAnnotations = _annotations.value
            val updatedAnnotations = currentAnnotations.map {
                // Every annotation equal to oldAnnotation is renamed, including duplicates with
                // the same word and position.
                if (it == oldAnnotation) it.copy(word = newWord) else it
            }
            _annotations.value = updatedAnnotations
            XLog.d("Updated annotation: $oldAnnotation -> $newWord")
        }
    }


    /**
     * 清空所有标注
     */
    fun clearAllAnnotations() {
        viewModelScope.launch {
            _annotations.value = emptyList()
        }
    }

    fun queryWordDefinition(word: String) {
        viewModelScope.launch {
            try {
                XLog.d("Querying definition for word: $word")
                val detail = wordRepository.getWordByName(word)
                _operationResult.emit(Result.Success(detail))
                XLog.d("Word query successful: $word")
            } catch (e: Exception) {
                XLog.e("Error querying word definition for: $word", e)
                // The fallback string is used only when the exception carries no message.
                val message = e.message ?: getApplication<Application>().getString(R.string.error_query_word_fallback, word)
                _operationResult.emit(Result.Error(message = message, exception = e))
            }
        }
    }
    fun startImageRecognition(imageUrl: String) {
        // Only one recognition runs at a time. Cancelling the earlier job keeps a late result from
        // appending a second batch of annotations.
        recognitionJob?.cancel()
        recognitionJob = viewModelScope.launch {
            try {
                XLog.d("Starting image recognition for: $imageUrl")
                _recognitionState.value = RecognitionProcessing

                // If the repository does not answer within 90 seconds, this throws
                // TimeoutCancellationException.
                val recognitionResult = withTimeout(IMAGE_RECOGNITION_TIMEOUT_MS) {
                    aiRepository.aiRecognizeImage(
                        AiImageRecognizeRequest(imageUrl = imageUrl, forceRefresh = true)
                    )
                }

                when (recognitionResult) {
                    is Result.Success -> {
                        val recognitionData = recognitionResult.data
                        val annotationResponses = convertAiRecognitionToAnnotations(recognitionData)

                        // Recognized objects are appended to the existing annotations, not put in
                        // their place. Running recognition twice on the same image therefore
                        // yields duplicates.
                        val newAnnotations = _annotations.value.toMutableList().apply {
                            addAll(annotationResponses)
                        }
                        _annotations.value = newAnnotations
                        _recognitionResult.emit(ImageRecognitionResult(success = true, data = recognitionData))
                        _recognitionState.value = RecognitionCompleted
                        XLog.d("Image recognition successful, added ${annotationResponses.size} annotations")
                    }
                    is Result.Error -> {
                        _recognitionResult.emit(ImageRecognitionResult(success = false, error = recognitionResult))
                        _recognitionState.value = RecognitionFailed
                        XLog.e("Image recognition failed: ${recognitionResult.message}")
                    }
                    Result.Loading -> {
                        // 不应该发生
                    }
                }
            } catch (e: kotlinx.coroutines.TimeoutCancellationException) {
                XLog.e("Image recognition timed out after ${IMAGE_RECOGNITION_TIMEOUT_MS / 1000}s")
                _recognitionResult.emit(
                    ImageRecognitionResult(
                        success = false,
                        error = Result.Error(message = getApplication<Application>().getString(R.string.image_recognition_timeout))
                    )
                )
                _recognitionState.value = RecognitionFailed
            } catch (e: CancellationException) {
                XLog.d("Image recognition cancelled")
                _recognitionState.value = RetryEvent
            } catch (e: Exception) {
                XLog.e("Image recognition error: ${e.message}")
                _recognitionResult.emit(
                    ImageRecognitionResult(
                        success = false,
                        error = Result.Error(message = getApplication<Application>().getString(R.string.image_recognition_error, e.message ?: "unknown"))
                    )
                )
                _recognitionState.value = RecognitionFailed
            }
        }
    }

    /**
     * 取消图像识别
     */
    fun cancelRecognition() {
        XLog.d("Cancelling image recognition")
        recognitionJob?.cancel()
        recognitionJob = null
        _recognitionState.value = RetryEvent
    }

    fun requestAiExpandAccess() {
        viewModelScope.launch {
            _showAiExpandDialogEvent.emit(Unit)
        }
    }

    fun generateAiExamples(scene: String, keywords: String) {
        // The flag is reset before the new job starts, so a cancel aimed at an earlier request
        // does not drop this one.
        aiGenerateDropResult = false
        aiGenerateJob?.cancel()
        aiGenerateJob = viewModelScope.launch {
            _aiExpandLoading.value = true
            XLog.d("Starting AI examples generation with sceneTheme: $scene, keywords: $keywords")

            val context = getApplication<Application>()
            val apiResult = aiRepository.expandExamples(
                body = AiExamplesExpandRequest(
                    storyName = scene,
                    sceneTheme = scene,
                    keywords = keywords,
                    mustKeywords = keywords,
                    wordList = keywords
                ),
                deviceId = DeviceUtil.getDeviceId(context),
                model = AppConfig.DEFAULT_AI_EXPAND_MODEL,
                sourceChannel = AppConfig.DEFAULT_AI_SOURCE_CHANNEL
            )
            // The flag is checked after the call returns. A result that arrives after
            // cancelAiExamples is discarded, and the loading state is cleared.
            if (aiGenerateDropResult) {
                _aiExpandLoading.value = false
                XLog.d("AI examples generation dropped")
                return@launch
            }

            when (apiResult) {
                is Result.Success -> {
                    val responseData = apiResult.data.data
                    // A Success response can still carry no examples. In that case the server's
                    // errorMessage is used if present, then a generic string.
                    val hasExamples = !responseData?.examples.isNullOrEmpty()
                    val errorMessage = responseData?.errorMessage

                    if (hasExamples) {
                        _aiExamples.value = responseData?.examples ?: emptyList()
                        XLog.d("Generated ${_aiExamples.value.size} AI examples successfully")
                    } else if (!errorMessage.isNullOrBlank()) {
                        _operationResult.emit(
                            Result.Error(
                                code = apiResult.data.code,
                                message = errorMessage
                            )
                        )
                        XLog.w("AI examples generation failed: $errorMessage")
                    } else {
                        _operationResult.emit(Result.Error(message = context.getString(R.string.ai_generate_record_failed)))
                        XLog.w("AI examples generation failed: no examples and no error message")
                    }
                    _aiExpandLoading.value = false
                }

                is Result.Error -> {
                    handleAiExpandError(apiResult)
                    _aiExpandLoading.value = false
                }

                // Loading keeps the spinner on. No later value from this call turns it off.
                Result.Loading -> {
                    _aiExpandLoading.value = true
                }
            }
        }
    }

    /**
     * 取消AI例句生成请求
     */
    fun cancelAiExamples() {
        try {
            // The flag is set before cancelling, in case the repository call still returns a
            // result after the cancel.
            aiGenerateDropResult = true
            aiGenerateJob?.cancel()
            XLog.d("Cancelled AI examples generation")
        } catch (e: Exception) {
            XLog.e("Error cancelling AI examples generation", e)
        }
    }

    // 429 表示次数受限，其余错误作为操作结果发出
    private suspend fun handleAiExpandError(result: Result.Error) {
        // A 429 code goes to aiExpandLimitEvent instead of operationResult, so the UI can show the
        // limit prompt rather than an error.
        if (result.code == 429) {
            _aiExpandLimitEvent.emit(AiExpandLimitPrompt(result.message))
            return
        }
        val message = buildAiExpandErrorMessage(result)
        _operationResult.emit(Result.Error(result.code, message, result.exception))
    }

    /**
     * A non-blank server message always wins. A blank message with code 502 gets the resource
     * string. Any other blank message is returned as it is.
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
        val validObjects = data.objects.filter { it.nameEn.isNotBlank() }
        XLog.d("AI image recognition objects: total=${data.objects.size}, valid=${validObjects.size}")
        return validObjects.map { label ->
            val relativeX = (label.x / 1000f).coerceAtLeast(0f)
            val relativeY = (label.y / 1000f).coerceAtLeast(0f)
            val word = label.nameEn.trim()
            XLog.d("Converting AI object: word=$word, normalized=(${label.x}, ${label.y}), relative=($relativeX, $relativeY)")
            AnnotationResponse(word = word, x = relativeX, y = relativeY)
        }
    }


    /**
     * 获取标注的关键词列表
     */
    fun getAnnotatedKeywords(): String {
        // Words are trimmed, and empty or repeated words are dropped. For example "cat", " cat",
        // "" and null give "cat".
        val currentAnnotations = _annotations.value
        return currentAnnotations
            .mapNotNull { it.word?.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
            .joinToString(",")
    }

    /**
     * 获取AI例句数据的JSON字符串
     */
    fun getAiExamplesJson(): String {
        val examples = _aiExamples.value
        return Gson().toJson(examples)
    }

}
