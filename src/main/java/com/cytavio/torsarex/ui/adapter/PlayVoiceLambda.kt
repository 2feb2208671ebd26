/*
 * A no-argument callback that asks the view model to speak the sentence of the exercise captured
 * at construction, tagged as VOICE_CHOICE.
 */
package com.cytavio.torsarex.ui.adapter

import com.cytavio.torsarex.viewmodel.ExerciseItem
import com.cytavio.torsarex.viewmodel.ExerciseType

// 播放发音（使用当前题目的 sentence）
class PlayVoiceLambda(
    private val adapter: SentencesMemoryAdapter,
    private val ex: ExerciseItem
) : Function0<Unit> {
    override fun invoke() {
        adapter.viewModel.playTtsFor(ExerciseType.VOICE_CHOICE, ex.sentence)
    }
}
