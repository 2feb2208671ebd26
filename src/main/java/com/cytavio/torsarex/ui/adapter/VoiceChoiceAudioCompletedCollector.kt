/*
 * Suspends indefinitely, feeding the view model's audioPlayCompletedEvent flow into a
 * RefreshStateCollector for this holder in mode 1.
 */
package com.cytavio.torsarex.ui.adapter

class VoiceChoiceAudioCompletedCollector(
    private val adapter: SentencesMemoryAdapter,
    private val holder: VoiceChoiceViewHolder
) {
    suspend fun collectAudioCompletedEvents(): Nothing =
        adapter.viewModel.audioPlayCompletedEvent.collect(RefreshStateCollector(holder, 1))
}
