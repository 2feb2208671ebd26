/*
 * Backs a word-input screen: a Chinese-to-English lookup fills searchResults, a single-word query
 * fills wordDetail, and both share isLoading and a one-shot errorMessage flow. Only translation is
 * tracked by a Job; each new query or clear cancels the previous translateJob so a stale lookup
 * cannot overwrite newer results. Word-definition queries are not tracked, so several may run at
 * once and the last to finish sets wordDetail.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.QuickCnToEnItem
import com.cytavio.torsarex.network.dto.QuickWordData
import com.cytavio.torsarex.repository.QuickWordDetailLambda
import com.cytavio.torsarex.repository.WordRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WordInputViewModel(application: Application) : AndroidViewModel(application) {

    // 网络配置
    private val networkConfig = NetworkClient.getApiServices(application)
    private val wordRepository = WordRepository(networkConfig.wordApi)

    private val _searchResults = MutableStateFlow<List<QuickCnToEnItem>>(emptyList())
    val searchResults: StateFlow<List<QuickCnToEnItem>> = _searchResults.asStateFlow()

    private val _wordDetail = MutableStateFlow<QuickWordData?>(null)
    val wordDetail: StateFlow<QuickWordData?> = _wordDetail.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _errorMessage = MutableSharedFlow<String>()
    val errorMessage: SharedFlow<String> = _errorMessage.asSharedFlow()

    private var translateJob: Job? = null

    fun translateChineseToEnglish(query: String) {
        // The cancel comes before the blank check, so clearing the input also stops a pending
        // lookup; the cancelled job's finally block resets isLoading.
        translateJob?.cancel()
        if (query.isBlank()) {
            _searchResults.value = emptyList()
            return
        }
        translateJob = viewModelScope.launch {
            try {
                _isLoading.value = true

                XLog.d("Translating Chinese to English: $query")

                val result = withContext(Dispatchers.IO) {
                    wordRepository.cnToEnLookup(query)
                }

                when (result) {
                    is Result.Success -> {
                        _searchResults.value = result.data
                        XLog.d("Translation successful: ${result.data.size} results")
                    }
                    is Result.Error -> {
                        _searchResults.value = emptyList()
                        _errorMessage.emit(result.message)
                        XLog.e("Translation failed: ${result.message}")
                    }
                    is Result.Loading -> {
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancelled lookup neither clears the results nor emits an error;
                // the finally block still runs.
                throw e
            } catch (e: Exception) {
                _searchResults.value = emptyList()
                _errorMessage.emit("查询失败: ${e.message}")
                XLog.e("Translation error", e)
            } finally {
                // Runs on success, error and cancellation alike, so the loading flag never stays
                // set after a lookup ends.
                _isLoading.value = false
            }
        }
    }

    fun queryWordDefinition(word: String) {
        // A blank word clears the detail without a request; any earlier query still running can
        // later set wordDetail again.
        if (word.isBlank()) {
            _wordDetail.value = null
            return
        }
        viewModelScope.launch {
            try {
                _isLoading.value = true
                XLog.d("Querying word definition: $word")
                // The repository's word lookup runs on the IO dispatcher
                when (val result = withContext(Dispatchers.IO) { QuickWordDetailLambda(word, wordRepository).invoke() }) {
                    is Result.Success -> {
                        _wordDetail.value = result.data
                        XLog.d("Word definition query successful: ${result.data.word}")
                    }
                    is Result.Error -> {
                        _wordDetail.value = null
                        _errorMessage.emit(result.message)
                        XLog.e("Word definition query failed: ${result.message}")
                    }
                    is Result.Loading -> {
                    }
                }
            } catch (e: Exception) {
                // Any thrown exception, including cancellation of viewModelScope, clears the
                // detail and emits a "查询失败" message with the exception text.
                _wordDetail.value = null
                _errorMessage.emit("查询失败: ${e.message}")
                XLog.e("Word definition query error", e)
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun clearSearchResults() {
        translateJob?.cancel()
        _searchResults.value = emptyList()
    }

    fun clearWordDetail() {
        _wordDetail.value = null
    }

    fun clearAll() {
        // Cancels only the translation job; a word-definition query already running is not stopped
        // and can still set wordDetail afterwards.
        translateJob?.cancel()
        _searchResults.value = emptyList()
        _wordDetail.value = null
    }
}
