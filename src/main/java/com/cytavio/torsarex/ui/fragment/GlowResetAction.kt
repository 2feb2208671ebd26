/*
 * Cancels the breath, hold and recover animators, then sets the base glow to idleMinLevel and the
 * overlay to zero.
 */
package com.cytavio.torsarex.ui.fragment

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

/**
 * 停止全部发光动画，并恢复到空闲时的发光强度。
 */
internal class GlowResetAction(
    private val glowBreathAnimator: Ref.ObjectRef<ValueAnimator?>,
    private val glowHoldAnimator: Ref.ObjectRef<ValueAnimator?>,
    private val glowRecoverAnimator: Ref.ObjectRef<ValueAnimator?>,
    private val updateBaseGlow: (Float) -> Unit,
    private val idleMinLevel: Float,
    private val updateOverlayGlow: (Float) -> Unit
) : () -> Unit {
    override fun invoke() {
        glowBreathAnimator.element?.cancel()
        glowHoldAnimator.element?.cancel()
        glowRecoverAnimator.element?.cancel()
        // Levels are set after cancelling, so no animator stopped above overwrites them on a later
        // frame.
        updateBaseGlow(idleMinLevel)
        updateOverlayGlow(0f)
    }
}
