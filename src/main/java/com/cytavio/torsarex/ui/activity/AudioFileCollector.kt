/*
 * Forwards each audio file emitted by a flow to the activity's playAudio, one call per emission.
 */
package com.cytavio.torsarex.ui.activity

import java.io.File
import kotlinx.coroutines.flow.FlowCollector

internal class AudioFileCollector(private val activity: SentencesMemoryActivity) : FlowCollector<File> {
    override suspend fun emit(value: File) {
        activity.playAudio(value)
    }

}
