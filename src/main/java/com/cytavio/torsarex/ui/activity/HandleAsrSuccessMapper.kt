/*
 * Copies a VoiceMsg, replacing its text with the recognized string and setting its ASR state to
 * SUCCEEDED.
 */
package com.cytavio.torsarex.ui.activity

internal class HandleAsrSuccessMapper(
    private val recognized: String
) : (VoiceMsg) -> VoiceMsg {

    override fun invoke(message: VoiceMsg): VoiceMsg {
        return message.copy(
            text = recognized,
            asrState = VoiceAsrState.SUCCEEDED
        )
    }
}
