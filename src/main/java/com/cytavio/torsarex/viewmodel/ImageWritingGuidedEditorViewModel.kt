/*
 * Edits one locally stored draft through a guided-writing flow and fetches guides, sample text and
 * translations for it. loadDraft must run first: every edit method does nothing, or returns an
 * empty string, while draft is null. Every edit copies the current draft and goes through
 * saveDraft, which writes to ImageWritingDraftStore and then publishes, so the store and the draft
 * flow stay in step. The network results are separate nullable Result flows where null means idle,
 * and the consume methods reset them.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.ImageWritingLocalDraft
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingGuide
import com.cytavio.torsarex.network.dto.ImageWritingGuideRequest
import com.cytavio.torsarex.network.dto.ImageWritingGuideResponse
import com.cytavio.torsarex.network.dto.ImageWritingSampleRequest
import com.cytavio.torsarex.network.dto.ImageWritingSampleResponse
import com.cytavio.torsarex.network.dto.ImageWritingTranslationRequest
import com.cytavio.torsarex.network.dto.ImageWritingTranslationResponse
import com.cytavio.torsarex.repository.FetchImageWritingGuidesLambda
import com.cytavio.torsarex.repository.ImageWritingDraftStore
import com.cytavio.torsarex.repository.ImageWritingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ImageWritingGuidedEditorViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ImageWritingRepository(application)
    private val draftStore = ImageWritingDraftStore(application)

    private val _draft = MutableStateFlow<ImageWritingLocalDraft?>(null)
    val draft: StateFlow<ImageWritingLocalDraft?> = _draft.asStateFlow()

    private val _guides = MutableStateFlow<Result<ImageWritingGuideResponse>?>(null)
    val guides: StateFlow<Result<ImageWritingGuideResponse>?> = _guides.asStateFlow()

    private val _sample = MutableStateFlow<Result<ImageWritingSampleResponse>?>(null)
    val sample: StateFlow<Result<ImageWritingSampleResponse>?> = _sample.asStateFlow()

    private val _translation = MutableStateFlow<Result<ImageWritingTranslationResponse>?>(null)
    val translation: StateFlow<Result<ImageWritingTranslationResponse>?> = _translation.asStateFlow()

    /**
     * Reads the store synchronously on the calling thread; if no draft has this id, draft becomes
     * null and later edits have no effect.
     */
    fun loadDraft(draftId: String) {
        _draft.value = draftStore.loadDraft(draftId)
    }

    fun discardDraft() {
        // Clears the stored entry before the in-memory one; with no loaded draft, nothing is
        // removed from the store.
        _draft.value?.let { draftStore.clearDraft(it.draftId) }
        _draft.value = null
    }

    /**
     * Only content and the requested flag change; any existing guides and answers are kept.
     */
    fun markGuideGenerationRequested(content: String) {
        _draft.value?.let { draft ->
            val updated = draft.copy(
                content = content,
                guidesGenerationRequested = true
            )
            saveDraft(updated)
        }
    }

    fun saveGuides(guides: List<ImageWritingGuide>, content: String) {
        // The current content becomes the answer to the first guide and the rest start empty, e.g.
        // three guides with content "abc" give ["abc", "", ""]; no guides give an empty list.
        val answers = guides.indices.map { index -> if (index == 0) content else "" }
        _draft.value?.let { draft ->
            val updated = draft.copy(
                content = content,
                guides = guides,
                guideAnswers = answers,
                guidesGenerationRequested = true,
                guidesGeneratedByAi = true
            )
            saveDraft(updated)
        }
    }

    /**
     * Builds a list of exactly guideCount answers, taking stored answers where present (a null
     * list counts as empty), padding with "" and dropping any beyond guideCount. index must be
     * within 0 until guideCount, or the assignment below throws. Example: stored ["a", "b"],
     * guideCount 3, index 2, answer "c" gives ["a", "b", "c"] and content "a\nb\nc". Returns the
     * new content, or "" when no draft is loaded.
     */
    fun saveGuideAnswer(index: Int, answer: String, guideCount: Int): String {
        val draft = _draft.value ?: return ""
        val answers = MutableList(guideCount) { position ->
            (draft.guideAnswers ?: emptyList()).getOrElse(position) { "" }
        }
        answers[index] = answer
        // Blank answers are left out of the summary, so ["a", " ", "c"] becomes "a\nc" while the
        // answer list keeps all three entries.
        val summary = answers.filter { it.isNotBlank() }.joinToString("\n")
        val updated = draft.copy(
            content = summary,
            guideAnswers = answers
        )
        saveDraft(updated)
        return summary
    }

    /**
     * Unlike saveGuideAnswer, the list is stored as given, with no padding or trimming to the
     * number of guides.
     */
    fun saveGuideAnswers(answers: List<String>) {
        val draft = _draft.value ?: return
        val summary = answers.filter { it.isNotBlank() }.joinToString("\n")
        saveDraft(
            draft.copy(
                content = summary,
                guideAnswers = answers
            )
        )
    }

    private fun saveDraft(draft: ImageWritingLocalDraft) {
        draftStore.saveDraft(draft)
        _draft.value = draft
    }

    /**
     * Only the guides flow is set here; the fetched guides reach the draft only if the caller then
     * passes them to saveGuides.
     */
    fun loadGuides(request: ImageWritingGuideRequest) {
        viewModelScope.launch {
            _guides.value = Result.Loading
            _guides.value = repository.callForData {
                FetchImageWritingGuidesLambda(repository, request)()
            }
        }
    }

    fun generateSample(request: ImageWritingSampleRequest) {
        viewModelScope.launch {
            _sample.value = Result.Loading
            _sample.value = repository.generateSample(request)
        }
    }

    fun translateToEnglish(text: String, isCheckTranslation: Boolean = false) {
        viewModelScope.launch {
            _translation.value = Result.Loading
            // The request is built from the text alone; isCheckTranslation is passed through to
            // the repository unchanged.
            _translation.value = repository.translateToEnglish(ImageWritingTranslationRequest(text), isCheckTranslation)
        }
    }

    fun consumeSample() {
        _sample.value = null
    }

    fun consumeTranslation() {
        _translation.value = null
    }

}
