package com.cytavio.torsarex.ui.component

import android.view.View
import android.widget.ScrollView
import androidx.core.view.updateLayoutParams
import com.cytavio.torsarex.ui.activity.BaseActivity

/**
 * Once the sheet has its [targetHeight], gives the expression list the height left over by the
 * sheet's other content, so the list scrolls inside the sheet rather than running past it.
 */
class ScrollHeightAdjuster(
    private val targetHeight: Int,
    private val activity: BaseActivity,
    private val sheet: View,
    private val scroller: ScrollView,
) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        val others = sheet.height - scroller.height
        scroller.updateLayoutParams { height = (targetHeight - others).coerceAtLeast(0) }
    }
}
