/*
 * Looks up one word. Blank input after trimming yields a 400 error. Otherwise the repository's raw
 * fetch is merged into the result, and any exception is logged and returned as a 500 error.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.QuickWordData

class QuickWordDetailLambda(private val word: String, private val repository: WordRepository)  { suspend fun invoke(): Result<QuickWordData> = try {
    val cleanWord = word.trim()
    if (cleanWord.isBlank()) {
        Result.Error(code = 400, message = "请输入单词")
    } else {
        val raw = repository.fetchJsonWord(cleanWord)
        repository.mergeWordData(cleanWord, raw)
    }
} catch (e: Exception) {
    XLog.e("获取单词详情失败", e)
    Result.Error(code = 500, message = "获取单词详情失败: ${e.message}", exception = e)
}
 }
