/*
 * Loads one word's detail for a detail screen: wordDetail starts as Loading, and any exception
 * from the load is turned into a 500 error on wordDetail plus a one-shot message on
 * operationResult.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.QuickWordData
import com.cytavio.torsarex.repository.WordRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WordDetailViewModel(application: Application) : AndroidViewModel(application) {

    // 网络配置
    private val networkConfig = NetworkClient.getApiServices(application)
    internal val wordRepository = WordRepository(networkConfig.wordApi)

    internal val _wordDetail = MutableStateFlow<Result<QuickWordData>>(Result.Loading)
    val wordDetail = _wordDetail.asStateFlow()

    private val _operationResult = MutableSharedFlow<Result<*>>()
    val operationResult = _operationResult.asSharedFlow()


    fun loadWordDetail(word: String) {
        viewModelScope.launch {
            try {
                XLog.d("Starting to load word detail for: $word")
                // The loader receives this ViewModel itself; whatever it throws lands in the catch
                // below.
                LoadWordDetailCoroutine(word, this@WordDetailViewModel)()
            } catch (e: Exception) {
                val context = getApplication<Application>()
                // An exception without a message falls back to the word_query_failed string, and
                // that text is then embedded in the error_query_word_fallback string for the
                // emitted message.
                val errorMessage = e.message ?: context.getString(R.string.word_query_failed)
                XLog.e("Failed to load word detail for: $word", e)
                _wordDetail.value = Result.Error(500, message = errorMessage, exception = e)
                _operationResult.emit(Result.Error(500, message = context.getString(R.string.error_query_word_fallback, errorMessage), exception = e))
            }
        }
    }
}
