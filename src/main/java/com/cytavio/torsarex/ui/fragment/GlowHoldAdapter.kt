package com.cytavio.torsarex.ui.fragment

/**
 * 文件作用：转发发光保持动画的起止强度。
 */
internal class GlowHoldAdapter(
    private val startGlowHold: (Float, Float) -> Unit
) : (Float, Float) -> Unit by { from, to ->
    startGlowHold(from, to)
}
