/*
 * Holds one word-order exercise card, made up of a Flexbox word bank and a RecyclerView answer
 * row. Its answerAdapter, tokenViews and pickedTokens are shared state that AnswerAdapter and
 * WordDragListener read and change. findInsertPosition turns a drag point in answerList's
 * coordinates into an adapter index, which drag code passes to moveItem or uses to insert a word.
 * onChipClick hands a tapped bank chip to pickToken, and onAnswered is the Boolean callback
 * supplied by whoever creates the holder.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.cytavio.torsarex.R
import kotlin.math.abs

class WordOrderViewHolder(
    itemView: View,
    val onAnswered: (Boolean) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    val sentenceView: TextView = itemView.findViewById(R.id.tvSentence)
    val wordView: TextView = itemView.findViewById(R.id.tvWord)
    val choicesContainer: FlexboxLayout = itemView.findViewById(R.id.clChoicesContainer)
    val wordBankScroll: NestedScrollView = itemView.findViewById(R.id.wordBankScroll)
    val answerList: RecyclerView = itemView.findViewById(R.id.rvAnswer)
    val checkButton: View = itemView.findViewById(R.id.btnCheck)

    // 拖拽 RecyclerView 适配器
    val answerAdapter = AnswerAdapter(this)

    // 当前排序题 token
    val pickedTokens = ArrayList<OrderToken>()

    // token 对应的词库按钮 View，用于拖拽时禁用/启用
    val tokenViews = LinkedHashMap<Int, TextView>()

    /**
     * Returns an index from 0 to the item count, using only laid-out children, so chips scrolled
     * out of view are never chosen directly.
     */
    fun findInsertPosition(x: Float, y: Float): Int {
        val count = answerAdapter.itemCount
        // With an empty answer the only slot is 0.
        if (count == 0) return 0
        // 1) 命中某个 item，用“是否在一半左侧”判断插入前后
        val childUnder = answerList.findChildViewUnder(x, y)
        if (childUnder != null) {
            val pos = answerList.getChildAdapterPosition(childUnder)
            if (pos != RecyclerView.NO_POSITION) {
                // Example: a chip with left 100 and width 80 has its midpoint at 140, so x 130
                // inserts before it and x 150 after it.
                val insertBefore = x < childUnder.left + childUnder.width / 2f
                return if (insertBefore) pos else (pos + 1).coerceAtMost(count)
            }
        }
        // 2) 选择最接近的一行（按 top 差分、再按水平位置）
        var bestChild: View? = null
        var bestDy = Float.MAX_VALUE
        val childCount = answerList.childCount
        for (i in 0 until childCount) {
            val c = answerList.getChildAt(i)
            // dy is zero when y lies within the child's vertical span; because the test is a
            // strict less-than, the earliest child wins ties, and its row is used.
            val dy = if (y < c.top) (c.top - y) else if (y > c.bottom) (y - c.bottom) else 0f
            if (dy < bestDy) {
                bestDy = dy
                bestChild = c
            }
            // 这里只用 dy 选择“所在行”
        }
        // Reached only when the adapter has items but none are laid out, so the word is appended.
        if (bestChild == null) return count
        // 收集该行（与 bestChild.top 接近）的所有 child
        val bestTop = bestChild.top
        // Example: a chip 60 high gives a threshold of 30, so children whose tops lie within 30px
        // of bestTop count as the same wrapped row.
        val rowThreshold = bestChild.height / 2
        val rowChildren = mutableListOf<View>()
        for (i in 0 until answerList.childCount) {
            val c = answerList.getChildAt(i)
            if (abs(c.top - bestTop) <= rowThreshold) {
                rowChildren.add(c)
            }
        }
        if (rowChildren.size > 1) {
            // Child order need not match left-to-right screen order, so the row is sorted before
            // the midpoint scan.
            rowChildren.sortBy { it.left }
        }
        for (c in rowChildren) {
            // The first chip whose midpoint lies right of x is the one to insert before.
            if (x < c.left + c.width / 2f) {
                val pos = answerList.getChildAdapterPosition(c)
                if (pos != RecyclerView.NO_POSITION) {
                    return pos
                } else {
                    // A child with no adapter position, such as one being removed, sends the word
                    // to the end.
                    return count
                }
            }
        }
        // x is past every midpoint in the row, so the word goes after the row's highest position;
        // for example, positions 3, 4 and 5 give 6, capped at the count.
        val lastPos = rowChildren.map { answerList.getChildAdapterPosition(it) }.maxOrNull() ?: (count - 1)
        val candidate = lastPos + 1
        return candidate.coerceAtMost(count)
    }

    /** A tapped word-bank chip adds its word to the answer once, and dims while it is there. */
    fun onChipClick(chip: TextView, token: OrderToken) = pickToken(chip, token, answerAdapter.items, answerAdapter)
}
