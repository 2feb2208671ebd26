/*
 * Feeds the view model's play-audio events into a ResetStateCollector for one word input holder.
 */
package com.cytavio.torsarex.ui.adapter

/**
 * 收集句子播放事件
 */
class DictationPlayAudioCollector(
    private val adapter: SentencesMemoryAdapter,
    private val holder: WordInputViewHolder
) {
    suspend fun collectPlayAudioEvent() {
        adapter.viewModel.playAudioEvent.collect(ResetStateCollector(holder, 0))
    }
}
