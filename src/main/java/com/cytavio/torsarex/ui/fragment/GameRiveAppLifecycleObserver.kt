/*
 * Runs the supplied callback each time the observed lifecycle owner stops; all other lifecycle
 * events are ignored.
 */
package com.cytavio.torsarex.ui.fragment

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class GameRiveAppLifecycleObserver(
    private val onAppBackground: () -> Unit,
) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        onAppBackground()
    }
}
