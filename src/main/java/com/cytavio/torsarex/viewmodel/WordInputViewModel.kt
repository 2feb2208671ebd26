package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Word
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.WordTranslateZhToEnItem
import com.cytavio.torsarex.repository.WordRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WordInputViewModel(application: Application) : AndroidViewModel(application) {

    // 网络配置
    private val networkConfig = NetworkClient.getApiServices(application)
    private val wordRepository = WordRepository(networkConfig.wordApi)

    private val _searchResults = MutableStateFlow<List<WordTranslateZhToEnItem>>(emptyList())
    val searchResults: StateFlow<List<WordTranslateZhToEnItem>> = _searchResults.asStateFlow()

    private val _wordDetail = MutableStateFlow<Word?>(null)
    val wordDetail: StateFlow<Word?> = _wordDetail.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * No replay: an error emitted while nothing is collecting is not delivered later.
     */
    private val _errorMessage = MutableSharedFlow<String>()
    val errorMessage: SharedFlow<String> = _errorMessage.asSharedFlow()

    fun translateChineseToEnglish(query: String) {
        // A blank query clears the results without a network call and leaves isLoading untouched.
        if (query.isBlank()) {
            _searchResults.value = emptyList()
            return
        }
        viewModelScope.launch {
            // isLoading is shared with queryWordDefinition. Whichever request finishes first sets
            // it to false while the other may still be running.
            _isLoading.value = true
            try {
                _searchResults.value = wordRepository.translateChineseToEnglish(query)
            } catch (e: Exception) {
                XLog.e("Failed to translate: $query", e)
                // An exception without a message emits an empty string, so collectors may receive
                // "".
                _errorMessage.emit(e.message.orEmpty())
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun queryWordDefinition(word: String) {
        // A blank word clears the current detail instead of keeping the last one shown.
        if (word.isBlank()) {
            _wordDetail.value = null
            return
        }
        viewModelScope.launch {
            _isLoading.value = true
            try {
                _wordDetail.value = wordRepository.getWordByName(word)
            } catch (e: Exception) {
                XLog.e("Failed to query word definition: $word", e)
                _wordDetail.value = null
                _errorMessage.emit(e.message.orEmpty())
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun clearSearchResults() {
        _searchResults.value = emptyList()
    }

    fun clearWordDetail() {
        _wordDetail.value = null
    }

    fun clearAll() {
        _searchResults.value = emptyList()
        _wordDetail.value = null
    }
}
