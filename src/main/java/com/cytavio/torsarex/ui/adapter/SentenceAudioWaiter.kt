/*
 * Suspends while collecting audio-completion events, passing each one to a MultiFlowCollector
 * bound to the sentence holder.
 */
package com.cytavio.torsarex.ui.adapter

/** 收集音频播放完成事件，交给对应 holder 处理。 */
internal suspend fun SentencesMemoryAdapter.waitSentenceAudio(holder: SentenceViewHolder) {
    viewModel.audioPlayCompletedEvent.collect(
        MultiFlowCollector(0, holder)
    )
}
