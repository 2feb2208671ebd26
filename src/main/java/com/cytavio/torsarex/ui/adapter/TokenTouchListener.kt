/*
 * Turns a press and move on a token view into a drag-and-drop that carries the OrderToken as local
 * state and the token text as a plain-text clip, the two things TokenDragListener checks. The drag
 * flag and the press position are kept in Ref objects passed in, so the caller owns that state.
 * Each gesture runs the same way: DOWN resets the flag and records the start point, MOVE starts at
 * most one drag once the finger passes the slop on either axis, and UP or CANCEL clears the flag.
 * The modes differ only in slop size and in when the parent is told not to intercept.
 */
package com.cytavio.torsarex.ui.adapter

import android.annotation.SuppressLint
import android.content.ClipData
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.jvm.internal.Ref
import kotlin.math.abs

// 为每个 Token View 设置触摸监听器，以处理拖拽
@SuppressLint("ClickableViewAccessibility")
class TokenTouchListener(
    private val dragStarted: Ref.BooleanRef,
    private val initialX: Ref.FloatRef,
    private val initialY: Ref.FloatRef,
    private val token: OrderToken,
    private val mode: Int
) : View.OnTouchListener {
    /**
     * It returns false except on the move that starts a drag, so the view's own touch handling,
     * such as clicks, still receives the other events.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (mode) {
            0 -> when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Clearing the flag on each press keeps a drag from an earlier gesture from
                    // blocking a new one.
                    dragStarted.element = false
                    initialX.element = event.x
                    initialY.element = event.y
                    // Mode 0 stops the parent from intercepting from the first press, so a
                    // scrolling parent cannot take the gesture before the slop is reached.
                    view.parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    if (!dragStarted.element) {
                        val dx = event.x - initialX.element
                        val dy = event.y - initialY.element
                        // Mode 0 uses half the system slop: with a scaledTouchSlop of 16 px, a
                        // drag starts once x or y has moved more than 8 px.
                        val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop * .5f
                        // 只要位移超过触摸滑动阈值就开始拖拽
                        if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                            // The token passed as local state is what TokenDragListener reads on
                            // drop; the clip label is "token" and the flags are 0.
                            view.startDragAndDrop(
                                ClipData.newPlainText("token", token.text),
                                View.DragShadowBuilder(view),
                                token,
                                0
                            )
                            // Setting the flag stops later moves in the same gesture from starting
                            // a second drag.
                            dragStarted.element = true
                            view.parent.requestDisallowInterceptTouchEvent(true)
                            // This move is consumed so nothing else handles the gesture that
                            // became a drag.
                            return true
                        }
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // The flag is cleared when the gesture ends, whether or not a drag started.
                    dragStarted.element = false
                }
            }

            // Mode 1 does not block the parent on press, so the parent may still intercept before
            // the drag begins.
            1 -> when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    dragStarted.element = false
                    initialX.element = event.x
                    initialY.element = event.y
                }

                MotionEvent.ACTION_MOVE -> {
                    if (!dragStarted.element) {
                        val dx = event.x - initialX.element
                        val dy = event.y - initialY.element
                        // Mode 1 uses the full system slop: with 16 px, a drag starts only after
                        // more than 16 px on one axis.
                        val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop.toFloat()
                        // 只要位移超过触摸滑动阈值就开始拖拽
                        if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                            view.startDragAndDrop(
                                ClipData.newPlainText("token", token.text),
                                View.DragShadowBuilder(view),
                                token,
                                0
                            )
                            dragStarted.element = true
                            // The parent is blocked only once the drag has started.
                            view.parent.requestDisallowInterceptTouchEvent(true)
                            return true
                        }
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    dragStarted.element = false
                }
            }

            // Mode 2 behaves exactly like mode 0, with half slop and the parent blocked on press
            // and at drag start.
            2 -> when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    dragStarted.element = false
                    initialX.element = event.x
                    initialY.element = event.y
                    view.parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    if (!dragStarted.element) {
                        val dx = event.x - initialX.element
                        val dy = event.y - initialY.element
                        val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop * .5f
                        // 只要位移超过触摸滑动阈值就开始拖拽
                        if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                            view.startDragAndDrop(
                                ClipData.newPlainText("token", token.text),
                                View.DragShadowBuilder(view),
                                token,
                                0
                            )
                            dragStarted.element = true
                            view.parent.requestDisallowInterceptTouchEvent(true)
                            return true
                        }
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    dragStarted.element = false
                }
            }

            else -> when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    dragStarted.element = false
                    initialX.element = event.x
                    initialY.element = event.y
                    // Other modes call SentenceHelper.disallowParentIntercept at the press instead
                    // of calling the parent directly.
                    SentenceHelper.disallowParentIntercept(view)
                }

                MotionEvent.ACTION_MOVE -> {
                    // The helper is called again on every move, before the slop test, not only on
                    // the press.
                    SentenceHelper.disallowParentIntercept(view)
                    if (!dragStarted.element) {
                        val dx = event.x - initialX.element
                        val dy = event.y - initialY.element
                        val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop * .5f
                        // 只要位移超过触摸滑动阈值就开始拖拽
                        if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                            view.startDragAndDrop(
                                ClipData.newPlainText("token", token.text),
                                View.DragShadowBuilder(view),
                                token,
                                0
                            )
                            dragStarted.element = true
                            SentenceHelper.disallowParentIntercept(view)
                            return true
                        }
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    dragStarted.element = false
                }
            }
        }
        // Any event that did not start a drag is reported as unhandled.
        return false
    }
}
