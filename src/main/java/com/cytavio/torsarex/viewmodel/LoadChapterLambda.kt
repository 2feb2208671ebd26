package com.cytavio.torsarex.viewmodel

internal class LoadChapterLambda(
    private val viewModel: GameViewModel,
    private val chapterId: Long
) {
    suspend fun invoke(): Pair<Boolean, String> {
        // Passes the Pair from unlockChapter through unchanged.
        return viewModel.repository.unlockChapter(chapterId)
    }
}
