package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingDeleteRequest
import com.cytavio.torsarex.network.dto.ImageWritingDetailData
import com.cytavio.torsarex.network.dto.ImageWritingDetailRequest
import com.cytavio.torsarex.network.dto.ImageWritingDetailTranslateRequest
import com.cytavio.torsarex.repository.ImageWritingRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ImageWritingDetailViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ImageWritingRepository(application)

    private val _detail = MutableStateFlow<Result<ImageWritingDetailData>?>(null)
    val detail: StateFlow<Result<ImageWritingDetailData>?> = _detail.asStateFlow()

    private val _translation = MutableStateFlow<Result<String>?>(null)
    val translation: StateFlow<Result<String>?> = _translation.asStateFlow()

    /**
     * Delete results go through a SharedFlow with no replay. Unlike detail and translation, a
     * result reaches only current collectors and is not shown again after resubscribing.
     */
    private val _deleteResult = MutableSharedFlow<Result<Any?>>()
    val deleteResult: SharedFlow<Result<Any?>> = _deleteResult

    fun load(writingId: String) {
        viewModelScope.launch {
            // Loading is set first, then replaced by the repository result, whether success or
            // error.
            _detail.value = Result.Loading
            _detail.value = repository.callForData {
                getDetail(ImageWritingDetailRequest(writingId))
            }
        }
    }

    fun translateContent(content: String) {
        viewModelScope.launch {
            _translation.value = Result.Loading
            _translation.value = repository.callForData {
                translateDetailContent(ImageWritingDetailTranslateRequest(content))
            }
        }
    }

    /**
     * Resetting to null stops an already handled translation from being delivered again when the
     * StateFlow is collected anew.
     */
    fun consumeTranslation() {
        _translation.value = null
    }

    fun delete(writingId: String) {
        viewModelScope.launch {
            // With no collector, emit drops the result at once. Otherwise it suspends until every
            // collector has taken it.
            _deleteResult.emit(
                repository.callForData {
                    deleteWriting(ImageWritingDeleteRequest(writingId))
                }
            )
        }
    }
}
