/*
 * Backs a detail screen for one writing: loading it, translating its content and deleting it.
 * detail and translation are StateFlows that hold the latest Result, with null meaning nothing
 * requested or already consumed. Delete outcomes go through a SharedFlow with no replay, so they
 * act as one-off events and a collector that subscribes later does not get an earlier outcome.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingDetail
import com.cytavio.torsarex.network.dto.ImageWritingTranslationRequest
import com.cytavio.torsarex.network.dto.ImageWritingTranslationResponse
import com.cytavio.torsarex.repository.DeleteWritingRunner
import com.cytavio.torsarex.repository.ImageWritingRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ImageWritingDetailViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ImageWritingRepository(application)

    private val _detail = MutableStateFlow<Result<ImageWritingDetail>?>(null)
    val detail: StateFlow<Result<ImageWritingDetail>?> = _detail.asStateFlow()

    private val _translation = MutableStateFlow<Result<ImageWritingTranslationResponse>?>(null)
    val translation: StateFlow<Result<ImageWritingTranslationResponse>?> = _translation.asStateFlow()

    private val _deleteResult = MutableSharedFlow<Result<Unit>>()
    val deleteResult: SharedFlow<Result<Unit>> = _deleteResult

    fun load(writingId: String) {
        viewModelScope.launch {
            _detail.value = Result.Loading
            // Whatever Result getDetail returns replaces Loading, so detail ends on Success or
            // Error and does not stay Loading unless the call itself returns Loading.
            _detail.value = repository.getDetail(writingId)
        }
    }

    fun translateContent(content: String) {
        viewModelScope.launch {
            _translation.value = Result.Loading
            // The request always names "zh" as the language and passes false as the second
            // argument, whatever text is sent.
            _translation.value = repository.translateToEnglish(
                ImageWritingTranslationRequest(content, "zh"),
                false
            )
        }
    }

    /**
     * Puts translation back to its idle null, so a collector that acts on non-null values does not
     * handle the same result again.
     */
    fun consumeTranslation() {
        _translation.value = null
    }

    /**
     * The repository's delete runner is wrapped in callForUnit, which turns its outcome into the
     * Result that gets emitted.
     */
    fun delete(writingId: String) {
        viewModelScope.launch {
            // With no collector, emit drops the result at once. Otherwise it suspends until every
            // collector has taken it.
            // Loading is emitted before the call; if callForUnit throws, Loading stays the last
            // emitted value.
            _deleteResult.emit(Result.Loading)
            _deleteResult.emit(repository.callForUnit { DeleteWritingRunner(repository, writingId).run() })
        }
    }
}
