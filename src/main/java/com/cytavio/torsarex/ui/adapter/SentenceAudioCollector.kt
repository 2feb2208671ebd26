/*
 * Suspends while forwarding each audio-completion event to a ResetStateCollector for the holder.
 */
package com.cytavio.torsarex.ui.adapter

/** 收集音频播放完成事件，交给对应 holder 处理。 */
internal suspend fun SentencesMemoryAdapter.collectSentenceAudio(holder: WordInputViewHolder) {
    viewModel.audioPlayCompletedEvent.collect(ResetStateCollector(holder, 1))
}
