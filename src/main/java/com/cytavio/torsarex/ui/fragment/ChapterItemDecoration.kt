/*
 * Puts a 7 dp gap, rounded to whole pixels, on both sides of every item; for example, density 2.75
 * gives 19 px, so neighbours sit 38 px apart.
 */
package com.cytavio.torsarex.ui.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * 章节项间距装饰器
 * 设置左右间距为7dp
 */
class ChapterItemDecoration(private val density: Float) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val gapPx = (7 * density).roundToInt()
        outRect.left = gapPx
        outRect.right = gapPx
    }
}
