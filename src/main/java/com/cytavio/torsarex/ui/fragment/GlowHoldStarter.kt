/*
 * Begins a glow hold. It cancels any hold or recover animator held in the refs, then animates the
 * overlay level from `from` up to `max` over 700 ms. After that, GlowHoldEndListener takes over.
 */
package com.cytavio.torsarex.ui.fragment

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import kotlin.jvm.internal.Ref

/**
 * 启动叠加发光的保持动画：先升到最大强度，结束后转入循环。
 */
internal class GlowHoldStarter(
    private val glowHoldAnimator: Ref.ObjectRef<ValueAnimator?>,
    private val glowRecoverAnimator: Ref.ObjectRef<ValueAnimator?>,
    private val updateOverlayGlow: (Float) -> Unit
) : (Float, Float) -> Unit {
    override fun invoke(from: Float, max: Float) {
        // Cancelling an unfinished rise sets its listener's canceled flag, so that rise never
        // starts a pulse.
        glowHoldAnimator.element?.cancel()
        glowRecoverAnimator.element?.cancel()
        glowHoldAnimator.element = ValueAnimator.ofFloat(from, max).apply {
            duration = 700L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { updateOverlayGlow(it.animatedValue as Float) }
            addListener(GlowHoldEndListener(max, glowHoldAnimator, updateOverlayGlow))
            start()
        }
    }
}
