/*
 * Suspends to collect the view model's audio-completed events and stops the holder's play-button
 * pulse on each one.
 */
package com.cytavio.torsarex.ui.adapter

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.collectAudioCompleted(adapter: SentencesMemoryAdapter, holder: VoiceOrderViewHolder) {
    adapter.viewModel.audioPlayCompletedEvent.collect {
        holder.stopPulseAnimation()
    }
}
