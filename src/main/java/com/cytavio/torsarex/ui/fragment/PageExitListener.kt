/*
 * Shares one counter across several animators' listeners and runs onEnd when the number of
 * finished animations reaches total; the equality check means it fires once.
 */
package com.cytavio.torsarex.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import kotlin.jvm.internal.Ref

class PageExitListener(
    private val finished: Ref.IntRef,
    private val total: Int,
    private val onEnd: () -> Unit,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        finished.element += 1
        if (finished.element == total) {
            onEnd()
        }
    }
}
