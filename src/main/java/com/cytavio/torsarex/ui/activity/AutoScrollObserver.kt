/*
 * Keeps the chat list at its newest row: after the adapter inserts items, it posts a scroll to the
 * last position, so the jump runs once the list has laid them out.
 */
package com.cytavio.torsarex.ui.activity

import androidx.recyclerview.widget.RecyclerView

internal class AutoScrollObserver(
    private val activity: VoiceChatActivity,
) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(
        positionStart: Int,
        itemCount: Int,
    ) {
        if (activity.adapter.itemCount > 0) {
            activity.recyclerView.post { scrollToBottom(activity) }
        }
    }

    companion object {
        fun scrollToBottom(activity: VoiceChatActivity) {
            activity.recyclerView.scrollToPosition(activity.adapter.itemCount - 1)
        }
    }
}
