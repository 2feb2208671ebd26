/*
 * Suspends for as long as the caller runs, feeding the view model's playAudioEvent flow into a
 * RefreshStateCollector for this holder in mode 0; cancel the coroutine to stop.
 */
package com.cytavio.torsarex.ui.adapter

class PlayAudioCollector(
    private val adapter: SentencesMemoryAdapter,
    private val holder: VoiceChoiceViewHolder
) {
    suspend fun collectPlayAudioEvents(): Nothing =
        adapter.viewModel.playAudioEvent.collect(RefreshStateCollector(holder, 0))
}
