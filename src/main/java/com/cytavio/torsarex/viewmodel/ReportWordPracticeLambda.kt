/*
 * Builds a WORD_MEMORY completion request from the progress stats and duration. It sends the
 * request through CompleteScenePracticeRunner on the IO dispatcher and logs a warning only when
 * the result is an error. Nothing is returned to the caller.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ScenePracticeCompleteRequest
import com.cytavio.torsarex.repository.CompleteScenePracticeRunner
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReportWordPracticeLambda(
    private val viewModel: WordMemoryTestViewModel,
    private val targetServerSceneId: Long,
    private val durationSeconds: Int,
    private val stats: ProgressStats
) {
    suspend operator fun invoke() {
        val request = ScenePracticeCompleteRequest(
            clientSessionId = UUID.randomUUID().toString(),
            sceneId = targetServerSceneId,
            practiceType = "WORD_MEMORY",
            durationSeconds = durationSeconds,
            totalCount = stats.total,
            correctCount = stats.completed,
            unknownCount = stats.unknown,
            unfamiliarCount = stats.unfamiliar
        )
        val result = withContext(Dispatchers.IO) {
            CompleteScenePracticeRunner(viewModel.sceneRepository, request).run()
        }
        // Success and Loading results pass silently.
        if (result is Result.Error) {
            XLog.w("Report local word practice failed: ${result.message}")
        }
    }
}
