/*
 * Builds a coroutine body that collects the view model's audio-play-completed ids and restyles the
 * holder's animated element with the same id, skipping ids with no match.
 */
package com.cytavio.torsarex.ui.adapter

import kotlinx.coroutines.CoroutineScope

/**
 * 收集 audioPlayCompletedEvent 流的协程体。
 */
fun collectAudioPlayCompleted(
    adapter: SentencesMemoryAdapter,
    holder: WordPronounceViewHolder
): suspend CoroutineScope.() -> Unit = {
    adapter.viewModel.audioPlayCompletedEvent.collect { value ->
        val item = holder.animatedElements.firstOrNull { it.id == value }
        item?.let { holder.updateSentenceStyledText(it, false, null) }
    }
}
