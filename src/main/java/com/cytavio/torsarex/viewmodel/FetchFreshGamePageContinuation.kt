package com.cytavio.torsarex.viewmodel

/**
 * Resumes <code>fetchFreshGamePage</code> of the owning view model from its saved continuation state.
 */
internal class FetchFreshGamePageContinuation(private val model: GameViewModel) {
    /**
     * Both arguments are fixed at zero. The result of fetchFreshGamePage is returned as is.
     */
    suspend operator fun invoke() = model.fetchFreshGamePage(0, 0)
}
