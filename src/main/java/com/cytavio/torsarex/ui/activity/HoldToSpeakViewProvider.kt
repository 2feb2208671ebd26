/*
 * Returns the activity's hold-to-speak button, read when invoked, not when built.
 */
package com.cytavio.torsarex.ui.activity

import android.view.View

internal class HoldToSpeakViewProvider(
    private val activity: VoiceChatActivity,
) : () -> View {
    override fun invoke(): View = activity.btnHoldToSpeak
}
