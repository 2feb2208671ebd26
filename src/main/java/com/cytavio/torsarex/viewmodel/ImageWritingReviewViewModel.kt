/*
 * Holds the state of a review session for one writing. It loads dictation material, collects
 * per-sentence results and usage counters for the speaking, listening and dictation modes, and
 * reports completion. The screen appends results and bumps counters while the user works, and
 * calls a clear method to restart a mode. complete sends the average score to the repository. Only
 * on success does it store the completed onboarding state, and it does so before publishing the
 * outcome on result.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.ImageWritingOnboardingState
import com.cytavio.torsarex.model.ImageWritingSpeakingSentenceResult
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingDictationMaterial
import com.cytavio.torsarex.network.dto.ImageWritingPracticeResult
import com.cytavio.torsarex.network.dto.ImageWritingReviewType
import com.cytavio.torsarex.repository.ImageWritingRepository
import com.cytavio.torsarex.util.KvStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ImageWritingReviewViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ImageWritingRepository(application)

    /**
     * Stays null until the first complete call finishes, then holds whatever the repository
     * returned, success or error.
     */
    private val _result = MutableStateFlow<Result<ImageWritingPracticeResult>?>(null)
    val result: StateFlow<Result<ImageWritingPracticeResult>?> = _result.asStateFlow()

    private val _dictationMaterial = MutableStateFlow<Result<ImageWritingDictationMaterial>?>(null)
    val dictationMaterial: StateFlow<Result<ImageWritingDictationMaterial>?> = _dictationMaterial.asStateFlow()

    /**
     * Kept apart from speakingAttempts; both lists, the recording count and the pending result are
     * reset together only by clearSpeakingResults.
     */
    private val _speakingResults = MutableStateFlow<List<ImageWritingSpeakingSentenceResult>>(emptyList())
    val speakingResults: StateFlow<List<ImageWritingSpeakingSentenceResult>> = _speakingResults.asStateFlow()

    private val _speakingAttempts = MutableStateFlow<List<ImageWritingSpeakingSentenceResult>>(emptyList())
    val speakingAttempts: StateFlow<List<ImageWritingSpeakingSentenceResult>> = _speakingAttempts.asStateFlow()

    private val _speakingRecordingCount = MutableStateFlow(0)
    val speakingRecordingCount: StateFlow<Int> = _speakingRecordingCount.asStateFlow()

    /**
     * A single held result outside the lists, replaced by each setPendingSpeakingResult call and
     * set to null by either clear method that touches it.
     */
    private val _pendingSpeakingResult = MutableStateFlow<ImageWritingSpeakingSentenceResult?>(null)
    val pendingSpeakingResult: StateFlow<ImageWritingSpeakingSentenceResult?> = _pendingSpeakingResult.asStateFlow()

    private val _listeningResults = MutableStateFlow<List<ImageWritingSpeakingSentenceResult>>(emptyList())
    val listeningResults: StateFlow<List<ImageWritingSpeakingSentenceResult>> = _listeningResults.asStateFlow()

    private val _listeningPlaybackCount = MutableStateFlow(0)
    val listeningPlaybackCount: StateFlow<Int> = _listeningPlaybackCount.asStateFlow()

    private val _dictationResults = MutableStateFlow<List<ImageWritingSpeakingSentenceResult>>(emptyList())
    val dictationResults: StateFlow<List<ImageWritingSpeakingSentenceResult>> = _dictationResults.asStateFlow()

    private val _dictationHintCount = MutableStateFlow(0)
    val dictationHintCount: StateFlow<Int> = _dictationHintCount.asStateFlow()

    fun loadDictationMaterial(writingId: String) {
        viewModelScope.launch {
            // Resetting to null rather than Result.Loading puts observers in the no-value state
            // during the fetch, unlike prepareDictationMaterial, which shows Loading.
            _dictationMaterial.value = null
            _dictationMaterial.value = repository.getDictationMaterial(writingId)
        }
    }

    fun prepareDictationMaterial(writingId: String) {
        viewModelScope.launch {
            _dictationMaterial.value = Result.Loading
            _dictationMaterial.value = repository.prepareDictationMaterial(writingId)
        }
    }

    fun complete(writingId: String, type: ImageWritingReviewType, averageScore: Double) {
        viewModelScope.launch {
            val value = repository.complete(writingId, type, averageScore)
            if (value is Result.Success) {
                // The key is written before _result is updated, so anything reacting to a
                // successful result already finds the COMPLETED state stored; a failed call leaves
                // the key untouched.
                KvStore.putString(
                    "image_writing_onboarding_state",
                    ImageWritingOnboardingState.COMPLETED.name,
                )
            }
            _result.value = value
        }
    }

    fun addDictationResult(result: ImageWritingSpeakingSentenceResult) {
        // Assigning a new list built with plus is what makes the StateFlow emit. Duplicates are
        // kept, and order is call order: adding b to [a] gives [a, b]. The same applies to the
        // other add methods.
        _dictationResults.value = _dictationResults.value + result
    }

    fun addListeningResult(result: ImageWritingSpeakingSentenceResult) {
        _listeningResults.value = _listeningResults.value + result
    }

    fun addSpeakingAttempt(result: ImageWritingSpeakingSentenceResult) {
        _speakingAttempts.value = _speakingAttempts.value + result
    }

    fun addSpeakingResult(result: ImageWritingSpeakingSentenceResult) {
        _speakingResults.value = _speakingResults.value + result
    }

    fun clearDictationResults() {
        // Clearing the list also resets the hint counter, so a restarted dictation round starts
        // both at zero.
        _dictationResults.value = emptyList()
        _dictationHintCount.value = 0
    }

    fun clearListeningResults() {
        // Resetting the playback counter with the list keeps a restarted listening round
        // independent of earlier playbacks.
        _listeningResults.value = emptyList()
        _listeningPlaybackCount.value = 0
    }

    fun clearPendingSpeakingResult() {
        _pendingSpeakingResult.value = null
    }

    fun clearSpeakingResults() {
        _speakingResults.value = emptyList()
        _speakingAttempts.value = emptyList()
        _speakingRecordingCount.value = 0
        _pendingSpeakingResult.value = null
    }

    fun increaseDictationHintCount() {
        // Each call raises the count by exactly one, for example from 2 to 3; only
        // clearDictationResults brings it back to zero.
        _dictationHintCount.value = _dictationHintCount.value + 1
    }

    fun increaseListeningPlaybackCount() {
        _listeningPlaybackCount.value = _listeningPlaybackCount.value + 1
    }

    fun increaseSpeakingRecordingCount() {
        _speakingRecordingCount.value = _speakingRecordingCount.value + 1
    }

    fun setPendingSpeakingResult(result: ImageWritingSpeakingSentenceResult) {
        _pendingSpeakingResult.value = result
    }
}
