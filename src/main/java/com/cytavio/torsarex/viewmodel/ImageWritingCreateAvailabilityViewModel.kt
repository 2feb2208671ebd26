/*
 * Runs one check of whether a new image writing can be started, by asking the repository for the
 * active task status. The outcome stays in checkState until consumeCheckState resets it to null,
 * so the UI handles each result once.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.ImageWritingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ImageWritingCreateAvailabilityViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ImageWritingRepository(application)
    private val _checkState = MutableStateFlow<Result<Unit>?>(null)
    val checkState: StateFlow<Result<Unit>?> = _checkState.asStateFlow()

    fun check() {
        if (_checkState.value is Result.Loading) return
        // Set before the launch, so a second call made right after the first already sees Loading
        // and returns.
        _checkState.value = Result.Loading
        viewModelScope.launch {
            _checkState.value = repository.loadActiveTaskStatus()
        }
    }

    fun consumeCheckState() {
        _checkState.value = null
    }
}
