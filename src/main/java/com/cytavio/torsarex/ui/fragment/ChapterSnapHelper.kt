/*
 * LinearSnapHelper that scales fling velocity before snapping: horizontal to half and vertical to
 * 35%.
 */
package com.cytavio.torsarex.ui.fragment

import androidx.recyclerview.widget.LinearSnapHelper
import kotlin.math.roundToInt

/**
 * 文件作用：自定义吸附策略减慢滚动。
 * 主要功能：降低滑动速度并保证居中。
 */
class ChapterSnapHelper : LinearSnapHelper() {
    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        // For example, velocityX 3001 gives 1500.5, which rounds to 1501.
        val slowedX = (velocityX * 0.5f).roundToInt()
        val slowedY = (velocityY * 0.35f).roundToInt()
        return super.onFling(slowedX, slowedY)
    }
}
