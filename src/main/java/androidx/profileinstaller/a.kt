/*
 * Runs one of two deferred actions, chosen by which constructor set the mode field a. Mode 0
 * passes the stored writer, integer and object to DeviceProfileWriter.a. Mode 1 caps a
 * NestedScrollView's height at the limit b. In run, c and d are cast back to the types each
 * constructor stored, so each mode depends on its matching constructor.
 */
package androidx.profileinstaller

import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.cytavio.torsarex.ui.component.TaskCardBinder

class a : Runnable {
    @JvmField
    val a: Int

    @JvmField
    val c: Any

    @JvmField
    val b: Int

    @JvmField
    val d: Any?

    constructor(deviceProfileWriter: DeviceProfileWriter, i: Int, obj: Any?) {
        this.a = 0
        this.c = deviceProfileWriter
        this.b = i
        this.d = obj
    }

    override fun run() {
        // Only the values 0 and 1 are ever set, so the else branch serves mode 1.
        when (this.a) {
            0 -> {
                DeviceProfileWriter.a(this.c as DeviceProfileWriter, this.b, this.d)
                return
            }
            else -> {
                val nestedScrollView = this.d as NestedScrollView
                var i = this.b
                val childAt = nestedScrollView.getChildAt(0)
                // A missing first child counts as height 0, which fails the check below and keeps
                // the limit; e.g. with limit 500, a child of 300 gives WRAP_CONTENT and a child of
                // 800 gives 500.
                val measuredHeight = if (childAt != null) childAt.measuredHeight else 0
                // Content shorter than the limit: let the scroll view wrap its content
                if (1 <= measuredHeight && measuredHeight < i) {
                    i = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                val layoutParams = nestedScrollView.layoutParams
                // Assigning layoutParams makes the view request a new layout, so it is reassigned
                // only when the height actually changes.
                if (layoutParams != null && layoutParams.height != i) {
                    layoutParams.height = i
                    nestedScrollView.layoutParams = layoutParams
                }
                return
            }
        }
    }

    constructor(taskCardBinder: TaskCardBinder, nestedScrollView: NestedScrollView, i: Int) {
        this.a = 1
        this.c = taskCardBinder
        this.d = nestedScrollView
        this.b = i
    }
}
