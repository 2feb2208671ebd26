/*
 * Listener that GlowHoldStarter attaches to its rise animator. When that rise ends without being
 * cancelled, the listener replaces the shared hold animator with an endless pulse on the overlay
 * glow.
 */
package com.cytavio.torsarex.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import kotlin.jvm.internal.Ref

/**
 * 保持动画升到最大强度后，在最大值与其 75% 之间循环往返。
 */
internal class GlowHoldEndListener(
    private val max: Float,
    private val glowHoldAnimator: Ref.ObjectRef<ValueAnimator?>,
    private val updateOverlayGlow: (Float) -> Unit
) : AnimatorListenerAdapter() {
    /**
     * Each GlowHoldStarter call creates a new listener, so this flag tracks only one rise
     * animator.
     */
    private var canceled = false

    override fun onAnimationCancel(animation: Animator) {
        canceled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        // cancel() 也会回调 onAnimationEnd，被取消时不再启动循环
        if (canceled) {
            return
        }
        // For example, max 0.8 pulses between 0.8 and 0.6, 900 ms each way. Storing the pulse in
        // the ref lets later starters cancel it.
        glowHoldAnimator.element = ValueAnimator.ofFloat(max, 0.75f * max).apply {
            duration = 900L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { updateOverlayGlow(it.animatedValue as Float) }
            start()
        }
    }
}
