/*
 * Float callback that clamps the base glow level at zero, stores it in the shared FloatRef, then
 * applies that stored value to the glow view.
 */
package com.cytavio.torsarex.ui.fragment

import com.cytavio.torsarex.ui.view.SelectChapterGlowView
import kotlin.jvm.internal.Ref

/**
 * 文件作用：记录并应用基础发光强度。
 * 主要功能：强度不低于 0。
 */
internal class BaseGlowUpdater(
    private val currentBaseLevel: Ref.FloatRef,
    private val glowView: SelectChapterGlowView
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        currentBaseLevel.element = value.coerceAtLeast(0f)
        glowView.setBaseLevel(currentBaseLevel.element)
    }
}
