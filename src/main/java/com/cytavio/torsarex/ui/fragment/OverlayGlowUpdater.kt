/*
 * Float callback that clamps the overlay glow level at zero and stores it in the FloatRef, so
 * holders of that ref can read it. It then applies the stored value to the view.
 */
package com.cytavio.torsarex.ui.fragment

import com.cytavio.torsarex.ui.view.SelectChapterGlowView
import kotlin.jvm.internal.Ref

internal class OverlayGlowUpdater(
    private val currentOverlayLevel: Ref.FloatRef,
    private val glowView: SelectChapterGlowView
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        currentOverlayLevel.element = value.coerceAtLeast(0f)
        glowView.setOverlayLevel(currentOverlayLevel.element)
    }
}
