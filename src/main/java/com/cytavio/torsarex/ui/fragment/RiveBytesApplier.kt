/*
 * Holds loaded Rive bytes together with their config and item values. execute applies them to the
 * view through the fragment's setRiveBytes, and only afterwards calls the optional finish
 * callback.
 */
package com.cytavio.torsarex.ui.fragment

import app.rive.runtime.kotlin.RiveAnimationView
import com.cytavio.torsarex.network.dto.RiveConfig

/**
 * Rive 字节加载完成后的应用任务
 * 将字节设置到 Rive 视图，并回调加载完成
 */
internal class RiveBytesApplier(
    private val fragment: GameFragment,
    private val riveView: RiveAnimationView,
    private val config: RiveConfig,
    private val status: Int?,
    private val itemCategory: String,
    private val score: Int?,
    private val bytes: ByteArray,
    private val onLoadFinished: (() -> Unit)?
) {
    fun execute() {
        fragment.setRiveBytes(riveView, config, status, itemCategory, score, bytes)
        onLoadFinished?.invoke()
    }
}
