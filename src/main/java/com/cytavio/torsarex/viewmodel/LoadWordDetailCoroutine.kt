/*
 * Loads one word's detail through QuickWordDetailLambda on the IO dispatcher and publishes
 * Loading, then the returned Result, to the view model's word-detail state. Exceptions are logged
 * and turned into a code-500 error result, so the state does not stay at Loading.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.QuickWordDetailLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadWordDetailCoroutine(private val word: String, private val wordDetailViewModel: WordDetailViewModel){
    suspend operator fun invoke() {
        try {
            XLog.d("Loading word detail: $word")
            wordDetailViewModel._wordDetail.value = Result.Loading

            val result = withContext(Dispatchers.IO) {
                QuickWordDetailLambda(word, wordDetailViewModel.wordRepository).invoke()
            }
            // The result is stored whatever its kind; the branches below only log it.
            wordDetailViewModel._wordDetail.value = result
            if (result is Result.Success) {
                XLog.d("Word detail loaded successfully: $word")
            } else if (result is Result.Error) {
                XLog.e("Failed to load word detail: ${result.message}")
            }
        } catch (e: Exception) {
            XLog.e("Error loading word detail", e)
            wordDetailViewModel._wordDetail.value = Result.Error(
                500,
                "加载单词详情失败: ${e.message}",
                e
            )
        }
    }
}
