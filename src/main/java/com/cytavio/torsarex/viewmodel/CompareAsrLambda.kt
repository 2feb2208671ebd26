/*
 * Recognizes a recorded sentence with asrRecognize and reports to the callback whether it matched
 * the expected text, mismatched, or produced no result.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import java.io.File

/**
     * 对比 ASR：对“内容句子”录音进行识别，并回调识别比对状态
     */
    internal suspend fun SentencesMemoryViewModel.compareAsr(
        filePath: File,
        expectedText: String,
        callback: (MatchStatus) -> Unit
    ) {
        val recognized = asrRecognize(null, filePath, false)
        val normalizedExpected = normalize(expectedText)
        val normalizedRecognized = recognized?.let { normalize(it) }
        try {
            // The normalized forms are only logged here, while the match check receives the raw
            // texts.
            XLog.d("ASR compare(sentence): expected='$normalizedExpected', recognized='$normalizedRecognized', raw='${recognized}'")
        } catch (_: Exception) {}

        val matchStatus = when {
            // A null recognition counts as TIMEOUT and is checked first, so isRecognizedMatch
            // never gets null.
            recognized == null -> MatchStatus.TIMEOUT
            isRecognizedMatch(expectedText, recognized) -> MatchStatus.MATCHED
            else -> MatchStatus.MISMATCHED
        }
        callback(matchStatus)
    }
