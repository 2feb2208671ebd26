/*
 * Copies a VoiceMsg with its ASR state set back to PROCESSING.
 */
package com.cytavio.torsarex.ui.activity

internal object RetryFailedAsrMessageMapper : (VoiceMsg) -> VoiceMsg {

    override fun invoke(message: VoiceMsg): VoiceMsg {
        return message.copy(asrState = VoiceAsrState.PROCESSING)
    }
}
