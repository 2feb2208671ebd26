/*
 * Pauses a bound Rive view as a function object; the item argument is unused, and any exception
 * from pause is logged, not thrown.
 */
package com.cytavio.torsarex.ui.fragment

import app.rive.runtime.kotlin.RiveAnimationView
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.PageRiveItem

/**
 * 暂停已绑定的 Rive View
 */
internal object PauseRiveViewAction : (RiveAnimationView, PageRiveItem) -> Unit {
    override fun invoke(riveView: RiveAnimationView, item: PageRiveItem) {
        try {
            riveView.pause()
        } catch (e: Exception) {
            XLog.e("Pause rive view failed", e)
        }
    }
}
