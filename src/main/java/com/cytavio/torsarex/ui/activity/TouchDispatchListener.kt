/*
 * A single touch listener whose behaviour is chosen by a mode number at construction. Modes 0 and
 * 1 delegate to SentencesMemoryActivity helpers and return their result. Every other mode returns
 * false, so the view still handles the event itself. Modes 2 through 5 stop parent interception on
 * down and move. Mode 6 and any unmatched mode do this for every ancestor, then lift the block on
 * up or cancel.
 */
package com.cytavio.torsarex.ui.activity

import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import com.cytavio.torsarex.ui.adapter.SentenceHelper

internal class TouchDispatchListener(private val mode: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (mode) {
            0 -> return SentencesMemoryActivity.isRecyclerMoveEvent(v, event)
            1 -> return SentencesMemoryActivity.consumeStreakTouch(v, event)
            2 -> {
                val it = event.actionMasked
                // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE, so the request is made at gesture
                // start and repeated while the finger moves.
                if (it == 0 || it == 2) {
                    val parent = v.parent
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
                return false
            }
            // Modes 3, 4 and 5 behave identically, handing the block to
            // SentenceHelper.disallowParentIntercept.
            3 -> {
                val it = event.actionMasked
                if (it == 0 || it == 2) {
                    SentenceHelper.disallowParentIntercept(v)
                }
                return false
            }
            4 -> {
                val it = event.actionMasked
                if (it == 0 || it == 2) {
                    SentenceHelper.disallowParentIntercept(v)
                }
                return false
            }
            5 -> {
                val it = event.actionMasked
                if (it == 0 || it == 2) {
                    SentenceHelper.disallowParentIntercept(v)
                }
                return false
            }
            6 -> {
                val it = event.actionMasked
                if (it == 0 || it == 2) {
                    // Walks the whole ancestor chain, so every enclosing container is asked, not
                    // just the direct parent.
                    var current: ViewParent? = v.parent
                    while (current != null) {
                        current.requestDisallowInterceptTouchEvent(true)
                        current = current.parent
                    }
                } else if (it == 1 || it == 3) {
                    var current: ViewParent? = v.parent
                    while (current != null) {
                        current.requestDisallowInterceptTouchEvent(false)
                        current = current.parent
                    }
                }
                return false
            }
            else -> {
                val it = event.actionMasked
                if (it == 0 || it == 2) {
                    var current: ViewParent? = v.parent
                    while (current != null) {
                        current.requestDisallowInterceptTouchEvent(true)
                        current = current.parent
                    }
                } else if (it == 1 || it == 3) {
                    var current: ViewParent? = v.parent
                    while (current != null) {
                        current.requestDisallowInterceptTouchEvent(false)
                        current = current.parent
                    }
                }
                return false
            }
        }
    }
}
