/*
 * Backs the answer row of a word-order exercise: it holds the tokens the learner has placed, in
 * order, and shows each as a chip that can be tapped back to the word bank or dragged.
 * WordDragListener reorders chips during a drag through indexOfId and moveItem, and it also edits
 * items directly. Each bind attaches a ClickDispatcher (mode 6) that gets this adapter and its
 * owner, plus a touch listener. The highlighted flag recolors every chip, but only when the chips
 * are next bound.
 */
package com.cytavio.torsarex.ui.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ui.activity.ClickDispatcher
import kotlin.jvm.internal.Ref

class AnswerAdapter(
    val owner: WordOrderViewHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The answer itself. Drag code adds to and removes from this list directly, so whoever changes
     * it must also call the matching notify method.
     */
    val items = ArrayList<OrderToken>()
    /**
     * Read only in onBindViewHolder, so changing it has no visible effect until the items are
     * rebound.
     */
    var highlighted: Boolean = false

    /**
     * Scans by token id and returns the first match, or -1 when the token is absent; drag code
     * uses -1 to tell a bank word from one already placed.
     */
    fun indexOfId(id: Int): Int {
        var index = 0
        for (token in items) {
            if (token.id == id) {
                return index
            }
            index++
        }
        return -1
    }

    fun moveItem(from: Int, to: Int) {
        if (from < 0 || from >= items.size) return
        // Clamped to size rather than lastIndex, because to == size means "after the last chip".
        val clampedTo = to.coerceIn(0, items.size)
        // 若是向右拖动(from<to)，因 removeAt 后数组压缩，需要 to-1
        val finalIndex = if (from < clampedTo) clampedTo - 1 else clampedTo
        // Example with 4 items: from 1, to 4 gives finalIndex 3, so the chip is removed and
        // re-added at 3, the end; from 3, to 0 gives 0.
        val safeIndex = finalIndex.coerceIn(0, items.lastIndex)
        // Dropping onto a chip's own slot or its right neighbour (from 1, to 2 gives 1) changes
        // nothing, so repeated drag-location events send no notifications.
        if (safeIndex == from) return
        if (from == safeIndex || from < 0 || from >= items.size || safeIndex < 0 || safeIndex > items.size) return
        val item = items.removeAt(from)
        val insertIndex = safeIndex.coerceIn(0, items.size)
        items.add(insertIndex, item)
        notifyItemMoved(from, insertIndex)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as AnswerVH
        val token = items[position]
        vh.textView.text = token.text
        // Rebuilt on each bind because recycled holders show different tokens.
        vh.textView.setOnClickListener(ClickDispatcher(vh, this, 6, owner))
        // default styles
        with(vh.textView) {
            setTextColor(Color.BLACK)
            // preserve any original background as tag on first bind
            if (tag == null) tag = background
            if (highlighted) {
                setBackgroundColor(Color.parseColor("#FFCDD2"))
            } else {
                val original = tag as? Drawable
                if (original != null) background = original else setBackgroundColor(Color.TRANSPARENT)
            }
        }
        // 答案区也允许拖出
        val hasMoved = Ref.BooleanRef()
        // Each bind passes newly created Ref holders, so no chip shares them with another chip or
        // with an earlier bind of the same view.
        vh.textView.setOnTouchListener(TokenTouchListener(hasMoved, Ref.FloatRef(), Ref.FloatRef(), token, 3))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The layout's root must be a TextView, or this cast throws.
        val view =
            inflater.inflate(R.layout.item_order_letter_chip, parent, false) as TextView

        return AnswerVH(view)
    }

    /** A tapped answer word goes back to the word bank. */
    fun onAnswerClick(answerHolder: AnswerVH, holder: WordOrderViewHolder) =
        returnToken(answerHolder.bindingAdapterPosition, items, this, holder.tokenViews)

    class AnswerVH(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
