/*
 * Handles drags of word tokens in the word-order exercise. In mode 0 a drop places the word into
 * the answer row, and the row reorders live while a placed word is dragged. In any other mode a
 * drop sends the word back: it leaves the answer and its bank chip is re-enabled. Both modes take
 * the dragged OrderToken from the drag's local state and accept only drags whose clip describes
 * plain text. Both also keep answerAdapter.items and tokenViews in step, so a placed word has a
 * dimmed, disabled chip and an unplaced one has an enabled chip.
 */
package com.cytavio.torsarex.ui.adapter

import android.content.ClipDescription
import android.view.DragEvent
import android.view.View

class WordDragListener(
    val holder: WordOrderViewHolder,
    val mode: Int
) : View.OnDragListener {
    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        when (mode) {
            0 -> {
                when (event!!.action) {
                    DragEvent.ACTION_DRAG_STARTED ->
                        return event.clipDescription?.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) == true

                    DragEvent.ACTION_DRAG_LOCATION -> {
                        // A drag without an OrderToken as local state is ignored but still
                        // consumed by returning true.
                        val token = event.localState as? OrderToken ?: return true
                        val id = token.id
                        // Only words already in the answer move live; a word from the bank is
                        // added only on drop.
                        val from = holder.answerAdapter.indexOfId(id)
                        if (from >= 0) {
                            val insertPos = holder.findInsertPosition(event.x, event.y)
                            // Called on every location event; moveItem returns early when the slot
                            // has not changed.
                            holder.answerAdapter.moveItem(from, insertPos)
                        }
                    }

                    DragEvent.ACTION_DROP -> {
                        val token = event.localState as? OrderToken ?: return true
                        val id = token.id
                        val insertToPos = holder.findInsertPosition(event.x, event.y)
                        val from = holder.answerAdapter.indexOfId(id)
                        if (from >= 0) {
                            holder.answerAdapter.moveItem(from, insertToPos)
                        } else {
                            // 答案区中尚无该词：插入并禁用词库按钮
                            val list = holder.answerAdapter.items
                            // findInsertPosition can return the count, which is a valid append
                            // index; the clamp keeps any other value in range.
                            val to = insertToPos.coerceIn(0, list.size)
                            list.add(to, token)
                            holder.answerAdapter.notifyItemInserted(to)
                            // The chip is looked up by token id and disabled and faded to 0.4 so
                            // the same word cannot be placed twice.
                            holder.tokenViews[id]?.let { btn -> btn.isEnabled = false; btn.alpha = 0.4f }
                        }
                    }
                }
                // Entered, exited and ended events are also answered true, which keeps this view
                // in the drag.
                return true
            }

            else -> {
                when (event!!.action) {
                    DragEvent.ACTION_DRAG_STARTED -> {
                        return event.clipDescription?.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) == true
                    }

                    DragEvent.ACTION_DROP -> {
                        val token = event.localState as? OrderToken ?: return true
                        val id = token.id
                        // 从答案区移除（如果存在）
                        val removedIndex = holder.answerAdapter.items.indexOfFirst { it.id == id }
                        if (removedIndex >= 0) {
                            holder.answerAdapter.items.removeAt(removedIndex)
                            holder.answerAdapter.notifyItemRemoved(removedIndex)
                            // 词库按钮启用
                            holder.tokenViews[id]?.let { btn -> btn.isEnabled = true; btn.alpha = 1f }
                        }
                    }
                }
                // Consumes every event in this mode, including ones it does not handle.
                return true
            }
        }
    }
}
