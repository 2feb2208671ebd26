/*
 * Runs a text analysis in the view model's scope: it sets loading, fetches the result, caches it
 * and emits it as markdown paired with the title, turning timeouts and other failures into toast
 * messages.
 */
package com.cytavio.torsarex.viewmodel

import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch

internal fun TextChatViewModel.analyseText(text: String, function: Int, title: String) {
        // Function 3 with text "hi" gives the cache key "3:hi".
        val key = "$function:$text"
        viewModelScope.launch {
            _loading.value = true
            try {
                val result = fetchAnalyseInternal(function, text)
                analyseCache.put(key, result)
                _markdownEvent.emit(result.toMarkdown() to title)
            } catch (e: TimeoutCancellationException) {
                _toastEvent.emit("请求超时，请稍后重试")
            } catch (error: Exception) {
                XLog.e("Analyse error", error)
                _toastEvent.emit(buildRequestErrorMessage(error))
            } finally {
                _loading.value = false
            }
        }
    }
