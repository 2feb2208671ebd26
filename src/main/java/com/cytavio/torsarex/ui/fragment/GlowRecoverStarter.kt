/*
 * Fades the overlay glow to zero over 420 ms. It first cancels any recover or hold animator, so
 * only this fade writes the overlay.
 */
package com.cytavio.torsarex.ui.fragment

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import kotlin.jvm.internal.Ref

/**
 * 将叠加发光从当前强度渐隐到零。
 */
internal class GlowRecoverStarter(
    private val glowRecoverAnimator: Ref.ObjectRef<ValueAnimator?>,
    private val glowHoldAnimator: Ref.ObjectRef<ValueAnimator?>,
    private val currentOverlayLevel: Ref.FloatRef,
    private val updateOverlayGlow: (Float) -> Unit
) : () -> Unit {
    override fun invoke() {
        glowRecoverAnimator.element?.cancel()
        glowHoldAnimator.element?.cancel()
        // The start value is read once at this point; for example, a stored 0.6 fades from 0.6 to
        // 0.
        glowRecoverAnimator.element = ValueAnimator.ofFloat(currentOverlayLevel.element, 0f).apply {
            duration = 420L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { updateOverlayGlow(it.animatedValue as Float) }
            start()
        }
    }
}
