package com.cytavio.torsarex.ui.component

import android.view.ViewGroup
import com.cytavio.torsarex.util.KvStore

class GuideDismissAction(
    private val manager: ChatFeatureGuideManager,
    private val request: ChatFeatureGuideRequest,
    private val guideOverlay: ChatFeatureGuideOverlay
) : () -> Unit {
    override fun invoke() {
        dismiss()
    }

    private fun dismiss() {
        // Marking the step as seen makes later enqueue calls for it return early.
        KvStore.putBool(request.step.storageKey, true)
        (guideOverlay.parent as? ViewGroup)?.removeView(guideOverlay)
        // Clear the slot only if this overlay still holds it, so a newer overlay is never dropped.
        if (manager.activeOverlay == guideOverlay) {
            manager.activeOverlay = null
        }
        manager.activeRequest = null
        manager.showNext()
    }
}
