/*
 * Handles drops of OrderToken drags, whose token arrives as the drag's local state. Mode 0 is the
 * answer area: it turns the drop point into an insertion index for owner.choiceBinder.items,
 * reorders the token if it is already listed, and otherwise inserts it and dims its view in
 * answerMap. Any other mode removes the token from choiceBinder.items and restores its view. Both
 * modes take part only in drags whose clip description has plain text, and they consume drops that
 * carry no OrderToken without changing anything.
 */
package com.cytavio.torsarex.ui.adapter

import android.content.ClipDescription
import android.view.DragEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

// region 拖拽

/**
 * 每行 Recycler 的拖拽监听器。
 * 区分上排（答案区）与下排（候选词区）并实现插入位置计算。
 */
class TokenDragListener(
    private val owner: VoiceOrderViewHolder,
    private val mode: Int
) : View.OnDragListener {
    override fun onDrag(v: View, event: DragEvent): Boolean {
        return when (mode) {
            0 -> when (event.action) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    val mime = event.clipDescription
                    // Returning false here opts this view out of the rest of a drag whose clip has
                    // no plain-text type, so it never sees that drag's drop.
                    mime != null && mime.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                }

                DragEvent.ACTION_DROP -> {
                    // A drop without an OrderToken as local state is consumed and changes nothing.
                    val token = event.localState as? OrderToken ?: return true
                    val x = event.x
                    val y = event.y

                    // 计算插入索引
                    val binder = owner.choiceBinder
                    val list = binder.items
                    // An empty list always takes the token at 0; otherwise the index comes from
                    // the child under the drop point or from the nearest row.
                    val insertIndex = if (list.isEmpty()) 0 else {
                        val rv: RecyclerView = owner.answerRecycler
                        // single findChildViewUnderFor both axes
                        var row = rv.findChildViewUnder(x, y)
                        var pos = if (row != null) rv.getChildAdapterPosition(row) else RecyclerView.NO_POSITION
                        var computed: Int? = null
                        if (row != null && pos != RecyclerView.NO_POSITION) {
                            val mid = row.left + row.width / 2f
                            // The index is taken from the child's horizontal midpoint: for left
                            // 100 and width 80 the midpoint is 140, so x 120 inserts before this
                            // child at pos and x 150 inserts after it at pos + 1, capped at
                            // list.size.
                            computed = if (x < mid) pos else (pos + 1).coerceAtMost(list.size)
                        } else {
                            // find nearest row by vertical position
                            var bestRow: View? = null
                            var bestDist = Float.MAX_VALUE
                            for (i in 0 until rv.childCount) {
                                val child = rv.getChildAt(i)
                                val d =
                                    if (y < child.top) (child.top - y) else if (y > child.bottom) (y - child.bottom) else 0f
                                // The strict comparison keeps the first child found when two are
                                // equally far.
                                if (d < bestDist) {
                                    bestDist = d; bestRow = child
                                }
                            }
                            if (bestRow != null) {
                                val rTop = bestRow.top
                                // Children whose top is within half of the chosen row's height of
                                // its top count as the same row, and this always includes the
                                // chosen row itself.
                                val rowTolerance = bestRow.height / 2
                                val rowViews = mutableListOf<View>()
                                for (i in 0 until rv.childCount) {
                                    val child = rv.getChildAt(i)
                                    if (abs(child.top - rTop) <= rowTolerance) rowViews.add(child)
                                }
                                // 同一行内按水平位置排序
                                rowViews.sortBy { it.left }
                                // The token goes before the first child in the row whose midpoint
                                // lies right of the drop x.
                                val targetChild = rowViews.firstOrNull { c ->
                                    x < c.left + c.width / 2f
                                }
                                if (targetChild != null) {
                                    val adapterPos = rv.getChildAdapterPosition(targetChild)
                                    // A child without an adapter position leaves computed null, so
                                    // the token is appended.
                                    if (adapterPos != RecyclerView.NO_POSITION) {
                                        computed = adapterPos
                                    }
                                } else {
                                    // When x is right of every midpoint, the token goes after the
                                    // highest adapter position in the row, capped at list.size.
                                    val lastInRow = rowViews.maxOfOrNull { rv.getChildAdapterPosition(it) }
                                    computed = ((lastInRow ?: (list.size - 1)) + 1).coerceAtMost(list.size)
                                }
                            }
                        }
                        // The token is appended when no index was found, for example when the
                        // recycler has no children.
                        computed ?: list.size
                    }

                    // 先处理已存在 -> 同列表移动（重排）
                    val oldIndex = list.indexOfFirst { it.id == token.id }
                    // A token already in the list is being reordered, not added. Example: in
                    // [A,B,C,D,E], dropping B before E gives oldIndex 1 and insertIndex 4; after
                    // removal the target is 3, giving [A,C,D,B,E].
                    if (oldIndex >= 0) {
                        binder.items.let { all ->
                            if (oldIndex == insertIndex) return@let
                            if (oldIndex == insertIndex) return@let
                            if (oldIndex in all.indices && insertIndex in 0..all.size) {
                                val moving = all.removeAt(oldIndex)
                                // Removal shifted later positions left by one, so the index is
                                // adjusted and clamped again.
                                val targetIndex = (if (insertIndex > oldIndex) insertIndex - 1 else insertIndex).coerceIn(0, all.size)
                                all.add(targetIndex, moving)
                                // It reports the final index rather than insertIndex so the
                                // animated move matches the list.
                                binder.notifyItemMoved(oldIndex, targetIndex)
                            }
                        }
                        // The drop is consumed even when the index is unchanged or out of range.
                        return true
                    }

                    // 从候选区来的 token -> 插入
                    val answerList = binder.items
                    // The index is clamped again so that add cannot throw on an index outside
                    // 0..size.
                    val targetIndex = insertIndex.coerceIn(0, answerList.size)
                    answerList.add(targetIndex, token)
                    binder.notifyItemInserted(targetIndex)
                    // The source view is disabled and dimmed while its token sits in the answer
                    // list, and the drop below restores it.
                    owner.answerMap[token.id]?.apply {
                        isEnabled = false
                        alpha = .4f
                    }
                    true
                }

                else -> true
            }

            else -> when (event.action) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    val mime = event.clipDescription
                    mime != null && mime.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                }

                DragEvent.ACTION_DROP -> {
                    val token = event.localState as? OrderToken ?: return true
                    // 从答案区移除，返回候选区
                    val index = owner.choiceBinder.items.indexOfFirst { it.id == token.id }
                    if (index >= 0) {
                        owner.choiceBinder.items.removeAt(index)
                        owner.choiceBinder.notifyItemRemoved(index)
                        owner.answerMap[token.id]?.apply {
                            isEnabled = true
                            alpha = 1f
                        }
                    }
                    // Drops here are always consumed, whether or not anything was removed.
                    true
                }

                else -> true
            }
        }
    }
}
