/*
 * A single click class serves the load-more row: mode 0 calls the holder's onRetryLoadMore, and
 * every other mode value calls onLoadMore.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.View

class LoadMoreClickListener(
    val holder: SceneAdapter.LoadMoreViewHolder,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                holder.onRetryLoadMore()
            }

            else -> {
                holder.onLoadMore()
            }
        }
    }
}
