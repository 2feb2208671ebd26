/*
 * Backs the text editor for an image writing. It joins a local draft store, used synchronously,
 * with repository calls for the writing detail, translation, sample generation and
 * recommendations. Each network call publishes its outcome in its own StateFlow, usually
 * Result.Loading first and then the result, and the matching consume method resets it to null once
 * the screen has handled it. Recommendations are cached in memory for the ViewModel's lifetime and
 * reused unless a refresh is forced. saveDraft only has an effect after loadDraft has produced a
 * draft.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.ImageWritingLocalDraft
import com.cytavio.torsarex.model.ImageWritingRecommendations
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingDetail
import com.cytavio.torsarex.network.dto.ImageWritingInspirationRequest
import com.cytavio.torsarex.network.dto.ImageWritingMode
import com.cytavio.torsarex.network.dto.ImageWritingSampleRequest
import com.cytavio.torsarex.network.dto.ImageWritingSampleResponse
import com.cytavio.torsarex.network.dto.ImageWritingTranslationRequest
import com.cytavio.torsarex.network.dto.ImageWritingTranslationResponse
import com.cytavio.torsarex.repository.ImageWritingDraftStore
import com.cytavio.torsarex.repository.ImageWritingRepository
import com.cytavio.torsarex.repository.InspirationsRequestCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ImageWritingTextEditorViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ImageWritingRepository(application)
    private val draftStore = ImageWritingDraftStore(application)

    private val _draft = MutableStateFlow<ImageWritingLocalDraft?>(null)
    val draft: StateFlow<ImageWritingLocalDraft?> = _draft.asStateFlow()

    private val _detail = MutableStateFlow<Result<ImageWritingDetail>?>(null)
    val detail: StateFlow<Result<ImageWritingDetail>?> = _detail.asStateFlow()

    private val _sample = MutableStateFlow<Result<ImageWritingSampleResponse>?>(null)
    val sample: StateFlow<Result<ImageWritingSampleResponse>?> = _sample.asStateFlow()

    private val _translation = MutableStateFlow<Result<ImageWritingTranslationResponse>?>(null)
    val translation: StateFlow<Result<ImageWritingTranslationResponse>?> = _translation.asStateFlow()

    private val _recommendations =
        MutableStateFlow<Result<ImageWritingRecommendations>?>(null)
    val recommendations: StateFlow<Result<ImageWritingRecommendations>?> =
        _recommendations.asStateFlow()

    /**
     * Set only after a successful fetch and never cleared, so consumeRecommendations does not
     * discard it.
     */
    private var cachedRecommendations: ImageWritingRecommendations? = null

    fun loadDraft(draftId: String) {
        _draft.value = draftStore.loadDraft(draftId)
    }

    fun saveDraft(content: String) {
        // With no loaded draft the new content is silently dropped and nothing is written to the
        // store.
        val current = _draft.value ?: return
        val updated = current.copy(content = content)
        // The draft is persisted before the in-memory state changes, so the published draft
        // matches what the store holds.
        draftStore.saveDraft(updated)
        _draft.value = updated
    }

    fun discardDraft() {
        // The stored entry is removed only when a draft is loaded; the in-memory draft becomes
        // null either way.
        _draft.value?.let { draftStore.clearDraft(it.draftId) }
        _draft.value = null
    }

    fun loadWriting(writingId: String) {
        viewModelScope.launch {
            // Resetting to null instead of Loading clears any previous detail, so a new id never
            // shows the old writing.
            _detail.value = null
            _detail.value = repository.getDetail(writingId)
        }
    }

    fun translateToEnglish(content: String, isCheckTranslation: Boolean = false) {
        viewModelScope.launch {
            _translation.value = Result.Loading
            // The content is wrapped in a translation request, and isCheckTranslation is passed to
            // the repository unchanged.
            _translation.value = repository.translateToEnglish(ImageWritingTranslationRequest(content), isCheckTranslation)
        }
    }

    fun generateSample(request: ImageWritingSampleRequest) {
        viewModelScope.launch {
            _sample.value = Result.Loading
            _sample.value = repository.generateSample(request)
        }
    }

    fun loadRecommendations(title: String, content: String, forceRefresh: Boolean) {
        // With a cached value and forceRefresh false, Success is published synchronously and no
        // request is made. With forceRefresh true, or when nothing is cached yet, a fetch is
        // launched. The title and content are used only on the fetch path.
        cachedRecommendations?.takeIf { !forceRefresh }?.let { cachedValue ->
            _recommendations.value = Result.Success(cachedValue)
            return
        }
        viewModelScope.launch { fetchWritingRecommendations(title, content) }
    }

    private suspend fun fetchWritingRecommendations(title: String, content: String) {
        _recommendations.value = Result.Loading
        
        // The request always uses the FREE mode and the fixed string "ALL"; only the title and
        // content vary between calls.
        val request = ImageWritingInspirationRequest(
            title,
            ImageWritingMode.FREE,
            content,
            "ALL"
        )
        // The inspiration request runs through repository.callForData, and the branches below
        // handle the Result it returns.
        val result = repository.callForData { InspirationsRequestCoroutine(repository, request)() }
        
        when (result) {
            is Result.Success -> {
                // Only the vocabulary and patterns from the response are kept; this pair is both
                // cached and published.
                val data = ImageWritingRecommendations(
                    result.data.vocabulary,
                    result.data.patterns
                )
                cachedRecommendations = data
                _recommendations.value = Result.Success(data)
            }
            is Result.Error -> {
                // The error is rebuilt with its code, message and exception so that it fits the
                // flow's ImageWritingRecommendations type.
                _recommendations.value = Result.Error(result.code, result.message, result.exception)
            }
            else -> { }
        }
    }

    fun consumeTranslation() {
        _translation.value = null
    }

    fun consumeSample() {
        _sample.value = null
    }

    /**
     * Only the published value is cleared; a later non-forced load is still served from the cache.
     */
    fun consumeRecommendations() {
        _recommendations.value = null
    }
}
