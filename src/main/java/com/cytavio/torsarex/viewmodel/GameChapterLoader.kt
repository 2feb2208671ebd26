package com.cytavio.torsarex.viewmodel

/**
 * Collects the repository flow for the chapter and sequence into the view model.
 */
class GameChapterLoader(
    private val viewModel: GameViewModel,
    private val chapterId: Int,
    private val sequence: Int?
) {
    suspend operator fun invoke() {
        // Suspends until the flow completes, and a null sequence is passed to the repository as
        // is.
        viewModel.repository.pagedFlow(chapterId, sequence)
            .collect(GamePageCollector(viewModel))
    }
}
