/*
 * Calls the activity's dismissStreakOverlay when the animation it listens to ends; the other
 * callbacks keep the adapter's empty defaults.
 */
package com.cytavio.torsarex.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class StreakOverlayAnimatorListener(private val activity: SentencesMemoryActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.dismissStreakOverlay()
    }

}
