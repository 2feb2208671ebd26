/*
 * Sends a click on a review row to its holder, together with the ReviewLevelResponse captured when
 * the listener was made: mode 0 calls onItemClick, and every other mode calls onHistoryClick.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.View
import com.cytavio.torsarex.network.dto.ReviewLevelResponse

class ReviewClickListener(
    val viewHolder: ReviewLevelAdapter.ReviewViewHolder,
    val item: ReviewLevelResponse,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                viewHolder.onItemClick(item)
            }

            else -> {
                viewHolder.onHistoryClick(item)
            }
        }
    }
}
