/*
 * Starts the idle breathing glow. It first cancels any earlier breath animator and zeroes the
 * overlay. Then a new animator swings the base level between idleMinLevel and idleMaxLevel
 * indefinitely.
 */
package com.cytavio.torsarex.ui.fragment

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import kotlin.jvm.internal.Ref

/**
 * 启动基础发光在空闲强度区间内往返的呼吸动画。
 */
internal class GlowBreathStarter(
    private val glowBreathAnimator: Ref.ObjectRef<ValueAnimator?>,
    private val updateOverlayGlow: (Float) -> Unit,
    private val idleMinLevel: Float,
    private val idleMaxLevel: Float,
    private val updateBaseGlow: (Float) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Cancelling first leaves at most one breath animator from this ref writing the base
        // level.
        glowBreathAnimator.element?.cancel()
        updateOverlayGlow(0f)
        glowBreathAnimator.element = ValueAnimator.ofFloat(idleMinLevel, idleMaxLevel).apply {
            duration = 1400L
            repeatCount = ValueAnimator.INFINITE
            // With INFINITE repeats, REVERSE gives cycles of min to max to min, 1400 ms each way.
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { updateBaseGlow(it.animatedValue as Float) }
            start()
        }
    }
}
