package com.cytavio.torsarex.viewmodel

import com.bumptech.glide.c_2
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ScenePracticeCompleteRequest
import com.cytavio.torsarex.repository.CompleteScenePracticeRunner
import java.util.UUID
import kotlinx.coroutines.s0_2

class ReportWordPracticeLambda(
    private val viewModel: WordMemoryTestViewModel,
    private val targetServerSceneId: Long,
    private val durationSeconds: Int,
    private val stats: ProgressStats
) {
    suspend operator fun invoke() {
        // Each call makes a new random clientEventId, so calling this again sends a second event
        // rather than repeating the first.
        val request = ScenePracticeCompleteRequest(
            clientEventId = UUID.randomUUID().toString(),
            serverSceneId = targetServerSceneId,
            practiceType = "WORD_MEMORY",
            durationSeconds = durationSeconds,
            totalCards = stats.total,
            correctCards = stats.completed,
            forgottenCount = stats.unknown,
            unclearCount = stats.unfamiliar
        )
        val result = c_2.H(
            s0_2.b,
            CompleteScenePracticeRunner(viewModel.sceneRepository, request, null)
        )
        // A failed report is only logged as a warning. Nothing is retried or shown, and a Success
        // result is not inspected.
        if (result is Result.Error) {
            XLog.w("Report local word practice failed: ${result.message}")
        }
    }
}
