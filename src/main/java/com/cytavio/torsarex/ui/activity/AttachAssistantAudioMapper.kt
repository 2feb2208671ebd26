/*
 * Returns a copy of a VoiceMsg pointing at the given audio file, with the duration the activity's
 * view model reports for that path.
 */
package com.cytavio.torsarex.ui.activity

import java.io.File

internal class AttachAssistantAudioMapper(
    private val audioFile: File,
    private val activity: VoiceChatActivity
) : (VoiceMsg) -> VoiceMsg {

    override fun invoke(message: VoiceMsg): VoiceMsg {
        val audioPath = audioFile.absolutePath
        return message.copy(
            audioPath = audioPath,
            durationSec = activity.viewModel.getAudioDurationSeconds(audioPath)
        )
    }
}
