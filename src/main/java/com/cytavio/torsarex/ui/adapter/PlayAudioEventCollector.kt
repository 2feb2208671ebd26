/*
 * Suspends to collect the view model's play-audio events and starts the holder's play-button pulse
 * on each one.
 */
package com.cytavio.torsarex.ui.adapter

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.collectPlayAudioEvents(adapter: SentencesMemoryAdapter, holder: VoiceOrderViewHolder) {
    adapter.viewModel.playAudioEvent.collect {
        holder.startSmoothPulseAnimation()
    }
}
