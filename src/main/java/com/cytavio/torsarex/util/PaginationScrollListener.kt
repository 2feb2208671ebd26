package com.cytavio.torsarex.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView vertical scroll listener for pagination.
 *
 * Checks, while the user scrolls down, whether
 * (visibleItemCount + firstVisibleItem position) >= totalItemCount.
 */
class PaginationScrollListener : RecyclerView.OnScrollListener() {

    /**
     * Only downward scrolls are checked; upward or zero dy returns early, as do layout managers
     * that are not LinearLayoutManager.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (dy <= 0) return
        val visibleItemCount = lm.childCount
        val totalItemCount = lm.itemCount
        val firstVisibleItem = lm.findFirstVisibleItemPosition()
        // E.g. 5 visible children starting at position 15 reach 20 of 20 items.
        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
            // no load-more callback is set
            throw NullPointerException()
        }
    }
}
