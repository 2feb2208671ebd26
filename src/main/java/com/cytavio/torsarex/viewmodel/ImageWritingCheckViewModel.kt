package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.CreateImageWritingTaskResponse
import com.cytavio.torsarex.network.dto.ImageWritingMode
import com.cytavio.torsarex.network.dto.ImageWritingSuggestion
import com.cytavio.torsarex.network.dto.PublishImageWritingResponse
import com.cytavio.torsarex.network.dto.TranslateImageWritingContentResponse
import com.cytavio.torsarex.repository.ImageWritingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ImageWritingCheckViewModel(application: Application) : AndroidViewModel(application) {
    private val publishService = ImageWritingRepository(application)
    private val _check = MutableStateFlow<Result<CreateImageWritingTaskResponse>?>(null)
    val check: StateFlow<Result<CreateImageWritingTaskResponse>?> = _check.asStateFlow()
    private val _translation = MutableStateFlow<Result<TranslateImageWritingContentResponse>?>(null)
    val translation: StateFlow<Result<TranslateImageWritingContentResponse>?> = _translation.asStateFlow()
    private val _publish = MutableStateFlow<Result<PublishImageWritingResponse>?>(null)
    val publish: StateFlow<Result<PublishImageWritingResponse>?> = _publish.asStateFlow()
    /**
     * Working copy of the text. start() resets it to the source, and accept() edits it in place.
     */
    private var content = ""

    /**
     * Resetting to null lets the UI handle each translation result only once.
     */
    fun consumeTranslation() {
        _translation.value = null
    }

    /**
     * Returns false and leaves content unchanged when the suggestion would wipe the text or its
     * original cannot be found.
     */
    fun accept(suggestion: ImageWritingSuggestion): Boolean {
        if (wouldDiscardContent(suggestion)) return false
        val index = replacementStart(suggestion).takeIf { it >= 0 } ?: return false
        content = content.substring(0, index) +
            suggestion.replacement +
            content.substring(index + suggestion.original.length)
        return true
    }

    private fun replacementStart(suggestion: ImageWritingSuggestion): Int {
        val startIndex = suggestion.startIndex ?: -1
        // The given startIndex is used only if the original text really sits there. Otherwise the
        // first occurrence is used, and the result is -1 when it is absent.
        if (startIndex >= 0 && content.startsWith(suggestion.original, startIndex)) return startIndex
        return content.indexOf(suggestion.original)
    }

    // 整段正文与原句相同且替换文本更短时，拒绝应用该建议。
    private fun wouldDiscardContent(suggestion: ImageWritingSuggestion): Boolean {
        return content.trim() == suggestion.original.trim() &&
            suggestion.replacement.length < suggestion.original.length
    }

    fun publish(draftId: String, writingId: String) {
        // Ignored while a status poll is in progress.
        if (_publish.value is Result.Loading) return
        viewModelScope.launch {
            val submitted = publishService.publish(draftId, writingId, null)
            if (submitted is Result.Success) {
                // An immediate success is reported directly without polling. postId is the
                // writingId, and reviewStatus copies status.
                _publish.value = Result.Success(
                    PublishImageWritingResponse(
                        postId = writingId,
                        status = submitted.data.status,
                        reviewStatus = submitted.data.status,
                        imageUrl = submitted.data.imageUrl,
                        riskStatus = submitted.data.riskStatus,
                        macroStatus = submitted.data.macroStatus,
                        pointsSettledAt = submitted.data.pointsSettledAt,
                        rectificationReason = null,
                    ),
                )
                return@launch
            }
            // Any non-success result, including an error, falls through to polling. Each polled
            // result replaces the published value.
            _publish.value = Result.Loading
            publishService.pollPublicationStatus(writingId).collect { _publish.value = it }
        }
    }

    fun updateContent(value: String) {
        content = value
    }

    fun content(): String = content

    fun start(title: String, mode: ImageWritingMode, source: String, guidePrompts: List<String>) {
        content = source
        viewModelScope.launch {
            _check.value = Result.Loading
            _check.value = publishService.createTask(title, mode, source, guidePrompts)
        }
    }

    fun translateContent() {
        viewModelScope.launch {
            _translation.value = Result.Loading
            // Translates the content as it is when the call is made, including suggestions already
            // accepted.
            _translation.value = publishService.createContentTranslationTask(content)
        }
    }
}
