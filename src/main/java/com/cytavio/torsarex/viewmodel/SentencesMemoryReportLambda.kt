/*
 * Reports one finished sentence-memory practice of a scene to the server. The counts and duration
 * given at construction go into a completion request, which is sent on the IO dispatcher. A
 * failure is only logged, so the caller never sees an error.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ScenePracticeCompleteRequest
import com.cytavio.torsarex.repository.CompleteScenePracticeRunner
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SentencesMemoryReportLambda(
    private val vm: SentencesMemoryViewModel,
    private val serverSceneId: Long,
    private val durationSeconds: Int,
    private val totalCount: Int,
    private val correctCount: Int,
    private val wrongCount: Int,
) {
    suspend fun invoke(scope: CoroutineScope, ) {
        // A fresh random UUID on each call gives every report its own client session, so calling
        // invoke twice sends two reports with different session ids.
        val request = ScenePracticeCompleteRequest(
            clientSessionId = UUID.randomUUID().toString(),
            sceneId = serverSceneId,
            practiceType = "SENTENCE_MEMORY",
            durationSeconds = durationSeconds,
            totalCount = totalCount,
            correctCount = correctCount,
            wrongCount = wrongCount
        )
        val r = withContext(Dispatchers.IO) { CompleteScenePracticeRunner(vm.sceneRepository, request).run() }
        if (r is Result.Error) {
            XLog.w("Report local sentence practice failed: ${r.message}")
        }
    }
}
