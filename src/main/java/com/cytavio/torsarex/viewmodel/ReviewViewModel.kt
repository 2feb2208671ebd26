/*
 * Holds the state for review management: a summary, the list of review levels, a loading flag,
 * one-off error messages, and one-off results for the history dialog and for launching a review.
 * The public entry points launch on viewModelScope and hand their work to action objects, passing
 * this view model. The suspend adapters `emitReviewHistoryState` and `updateReviewListState` turn
 * repository Results into the exposed flows. `buildReviewLaunchData` and `loadSentencesJson` put
 * together what is needed to start a review, with sentence data fetched from one of two
 * scene-detail sources.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ReviewHistoryResponse
import com.cytavio.torsarex.network.dto.ReviewLevelResponse
import com.cytavio.torsarex.network.dto.ReviewSummaryResponse
import com.cytavio.torsarex.repository.GameRepository
import com.cytavio.torsarex.repository.FolderRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 复习管理ViewModel
 */
class ReviewViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository = GameRepository(application)
    private val sceneRepository = FolderRepository(application)
    /**
     * Exposed to Java as a plain field with no getter.
     */
    @JvmField
    internal val _reviewSummary = MutableStateFlow<ReviewSummaryResponse?>(null)
    val reviewSummary: StateFlow<ReviewSummaryResponse?> = _reviewSummary.asStateFlow()

    private val _reviewLevels = MutableStateFlow<List<ReviewLevelResponse>>(emptyList())
    val reviewLevels: StateFlow<List<ReviewLevelResponse>> = _reviewLevels.asStateFlow()

    private val _isReviewLoading = MutableStateFlow(false)
    val isReviewLoading: StateFlow<Boolean> = _isReviewLoading.asStateFlow()

    /**
     * Events emitted while nobody is collecting are dropped, because the flow has no replay.
     */
    private val _errorMessage = MutableSharedFlow<String?>()
    val errorMessage: SharedFlow<String?> = _errorMessage.asSharedFlow()

    private val _reviewHistoryState = MutableSharedFlow<Result<ReviewHistoryDialogData>>()
    val reviewHistoryState: SharedFlow<Result<ReviewHistoryDialogData>> = _reviewHistoryState.asSharedFlow()

    internal val _reviewLaunchState = MutableSharedFlow<Result<ReviewLaunchData>>()
    val reviewLaunchState: SharedFlow<Result<ReviewLaunchData>> = _reviewLaunchState.asSharedFlow()

    companion object {
        private const val HISTORY_LIMIT = 20
    }

    fun loadReviewHistory(item: ReviewLevelResponse) {
        viewModelScope.launch {
            LoadReviewLevelsLambda(this@ReviewViewModel, item)()
        }
    }

    /**
     * loadPendingReviews starts its own coroutine and returns at once, so ReviewLoadAction starts
     * without waiting for the pending reviews to load.
     */
    fun loadReviewSummary() {
        viewModelScope.launch {
            loadPendingReviews()
            ReviewLoadAction(this@ReviewViewModel)(this)
        }
    }

    fun loadPendingReviews() {
        viewModelScope.launch {
            loadReviews()
        }
    }

    private fun buildHistoryDialogData(
        item: ReviewLevelResponse,
        histories: List<ReviewHistoryResponse>?
    ): ReviewHistoryDialogData {
        // A null levelName becomes an empty string, and null histories become an empty list.
        return ReviewHistoryDialogData(
            levelName = item.levelName ?: "",
            histories = histories.orEmpty()
        )
    }

    internal fun buildReviewLaunchData(
        item: ReviewLevelResponse,
        sentencesJson: String?
    ): ReviewLaunchData {
        // Missing IDs become -1. For example, a null chapterId gives -1 and a chapterId of 12L
        // gives 12. Converting with toInt keeps only the low 32 bits of a Long.
        return ReviewLaunchData(
            serverSceneId = item.serverSceneId ?: -1L,
            levelId = item.levelId.toInt(),
            chapterId = (item.chapterId ?: -1L).toInt(),
            pageId = (item.pageId ?: -1L).toInt(),
            sentencesJson = sentencesJson
        )
    }

    suspend fun emitReviewHistoryState(
        result: Result<List<ReviewHistoryResponse>?>,
        item: ReviewLevelResponse
    ) {
        // Loading is passed on as it is, Success is wrapped into dialog data, and Error is rebuilt
        // from its code and message only, without any exception.
        if (result is Result.Loading) {
            _reviewHistoryState.emit(Result.Loading)
        }
        if (result is Result.Success) {
            _reviewHistoryState.emit(
                Result.Success(buildHistoryDialogData(item, result.data))
            )
        }
        if (result is Result.Error) {
            _reviewHistoryState.emit(
                Result.Error(
                    code = result.code,
                    message = result.message
                )
            )
        }
    }

    /**
     * Loading sets the flag. Success replaces the list (null becomes empty) and clears the flag.
     * Error clears the flag and sends the message but keeps the previous list.
     */
    suspend fun updateReviewListState(result: Result<List<ReviewLevelResponse>?>) {
        if (result is Result.Loading) {
            _isReviewLoading.value = true
        }
        if (result is Result.Success) {
            _reviewLevels.value = result.data.orEmpty()
            _isReviewLoading.value = false
        }
        if (result is Result.Error) {
            _isReviewLoading.value = false
            _errorMessage.emit(result.message)
        }
    }

    fun prepareReviewLaunch(item: ReviewLevelResponse) {
        viewModelScope.launch {
            LoadReviewLaunchAction(this@ReviewViewModel, item)()
        }
    }

    internal suspend fun loadSentencesJson(serverSceneId: Long?): String? {
        // Returns null without making any request when there is no scene ID.
        if (serverSceneId == null) return null
        val serverResult =
            sceneRepository.getServerSceneDetail(serverSceneId)
        // A successful server detail is returned as is, even when its sentencesJson is null, and
        // the second source is then not asked.
        if (serverResult is Result.Success) {
            return serverResult.data.sentencesJson
        }
        val legacyResult =
            sceneRepository.getSceneDetailByServerId(serverSceneId)
        // When both lookups fail, the result is null, the same as a scene that has no sentences.
        return if (legacyResult is Result.Success) {
            legacyResult.data.sentencesJson
        } else {
            null
        }
    }
}
