/*
 * Forwards each emitted pair to the activity's AI examples dialog, with the first element as the
 * text and the second as the sentence UUID.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class AiExamplesRequestCollector(
    private val activity: SceneDetailActivity
) : FlowCollector<Pair<String, String>> {
    override suspend fun emit(value: Pair<String, String>) {
        val (text, sentenceUuid) = value
        activity.showAiExamplesDialog(text, sentenceUuid)
    }
}
