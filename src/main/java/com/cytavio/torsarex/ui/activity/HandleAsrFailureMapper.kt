/*
 * Copies a VoiceMsg with its ASR state set to FAILED.
 */
package com.cytavio.torsarex.ui.activity

internal object HandleAsrFailureMapper : (VoiceMsg) -> VoiceMsg {

    override fun invoke(message: VoiceMsg): VoiceMsg {
        return message.copy(asrState = VoiceAsrState.FAILED)
    }
}
