/*
 * Holds the text of an image-writing draft while it is checked, edited, translated and published.
 * start seeds the text and requests a check, and accept applies suggestions to the held text.
 * publish sends the current text either as a new writing from a draft or as an update to an
 * existing writing. check, translation and publish are nullable StateFlows in which null means
 * nothing has been requested or the result was consumed.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingCheck
import com.cytavio.torsarex.network.dto.ImageWritingCheckRequest
import com.cytavio.torsarex.network.dto.ImageWritingDetail
import com.cytavio.torsarex.network.dto.ImageWritingMode
import com.cytavio.torsarex.network.dto.ImageWritingSuggestion
import com.cytavio.torsarex.network.dto.ImageWritingTranslationRequest
import com.cytavio.torsarex.network.dto.ImageWritingTranslationResponse
import com.cytavio.torsarex.repository.ImageWritingRepository
import com.cytavio.torsarex.repository.UpdateImageWritingLambda
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ImageWritingCheckViewModel(application: Application) : AndroidViewModel(application) {
    private val publishService = ImageWritingRepository(application)
    private val _check = MutableStateFlow<Result<ImageWritingCheck>?>(null)
    val check: StateFlow<Result<ImageWritingCheck>?> = _check.asStateFlow()
    private val _translation = MutableStateFlow<Result<ImageWritingTranslationResponse>?>(null)
    val translation: StateFlow<Result<ImageWritingTranslationResponse>?> = _translation.asStateFlow()
    private val _publish = MutableStateFlow<Result<ImageWritingDetail>?>(null)
    val publish: StateFlow<Result<ImageWritingDetail>?> = _publish.asStateFlow()
    /**
     * This text is not observable. The UI reads it through content() and must push edits with
     * updateContent before accept, translateContent or publish can see them.
     */
    private var content = ""

    fun consumeTranslation() {
        _translation.value = null
    }

    /**
     * Returns false and leaves content unchanged when the suggestion would replace the whole text
     * with something shorter, or when its original is not found. Only one occurrence is replaced.
     * For example, content "a cat sat" with original "cat", replacement "dog" and startIndex 2
     * becomes "a dog sat".
     */
    fun accept(suggestion: ImageWritingSuggestion): Boolean {
        if (wouldDiscardContent(suggestion)) return false
        val index = replacementStart(suggestion).takeIf { it >= 0 } ?: return false
        content = content.substring(0, index) +
            suggestion.replacement +
            content.substring(index + suggestion.original.length)
        return true
    }

    /**
     * The given startIndex is used only if original actually sits there in the current text. If
     * edits have shifted it, the first occurrence anywhere is used instead, or -1 if there is
     * none.
     */
    private fun replacementStart(suggestion: ImageWritingSuggestion): Int {
        val startIndex = suggestion.startIndex ?: -1
        if (startIndex >= 0 && content.startsWith(suggestion.original, startIndex)) return startIndex
        return content.indexOf(suggestion.original)
    }

    // 整段正文与原句相同且替换文本更短时，拒绝应用该建议。
    private fun wouldDiscardContent(suggestion: ImageWritingSuggestion): Boolean {
        // Trimming makes surrounding spaces irrelevant. Content " Hello " with original "Hello"
        // and replacement "Hi" is refused.
        return content.trim() == suggestion.original.trim() &&
            suggestion.replacement.length < suggestion.original.length
    }

    fun publish(draftId: String, writingId: String) {
        // Ignored while a publish is in progress.
        if (_publish.value is Result.Loading) return
        viewModelScope.launch {
            _publish.value = Result.Loading
            // A non-blank draftId selects creation from that draft, and otherwise writingId is
            // updated. content is read when the coroutine runs.
            val res = if (draftId.isNotBlank()) {
                publishService.createImageWriting(
                    draftId,
                    content
                )
            } else {
                // The update path runs UpdateImageWritingLambda inside callForData, while the
                // create path returns its result directly.
                publishService.callForData {
                    UpdateImageWritingLambda(
                        publishService,
                        writingId,
                        content
                    )()
                }
            }
            _publish.value = res
        }
    }

    fun updateContent(value: String) {
        content = value
    }

    fun content(): String = content

    /**
     * Replaces any held text with source, so earlier edits are lost. There is no guard here: a
     * second call launches another check, and whichever finishes last sets check.
     */
    fun start(title: String, mode: ImageWritingMode, source: String, guidePrompts: List<String>) {
        content = source
        viewModelScope.launch {
            _check.value = Result.Loading
            val request = ImageWritingCheckRequest(
                title,
                mode,
                source,
                guidePrompts = guidePrompts
            )
            _check.value = publishService.callForData { publishService.checkImageWriting(request) }
        }
    }

    /**
     * Sends the current text with "zh". The result stays in translation until consumeTranslation
     * clears it. Unlike publish, this has no in-progress guard.
     */
    fun translateContent() {
        viewModelScope.launch {
            _translation.value = Result.Loading
            _translation.value = publishService.translateToEnglish(
                ImageWritingTranslationRequest(content, "zh"),
                false
            )
        }
    }
}
