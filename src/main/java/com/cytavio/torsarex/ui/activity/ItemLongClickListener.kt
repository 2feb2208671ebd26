/*
 * Routes a long click on a chat list item to one of two adapters, chosen by mode. Mode 0 treats
 * the adapter and item as TextChatAdapter and AiMessage and returns that handler's result. Any
 * other mode treats them as VoiceChatAdapter and VoiceMsg and always reports the click as
 * consumed.
 */
package com.cytavio.torsarex.ui.activity

import android.view.View
import androidx.recyclerview.widget.ListAdapter
import com.cytavio.torsarex.network.dto.AiMessage
import com.cytavio.torsarex.ui.adapter.VoiceChatAdapter

internal class ItemLongClickListener(
    private val adapter: ListAdapter<*, *>,
    private val anchor: View,
    private val item: Any,
    private val position: Int,
    private val isSelected: Boolean,
    private val mode: Int,
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        when (mode) {
            0 -> {
                // The casts are unchecked, so mode must match the adapter and item types given to
                // the constructor.
                return TextChatAdapter.handleItemLongClick(
                    adapter as TextChatAdapter, anchor, item as AiMessage, position, isSelected, view,
                )
            }
            else -> {
                (adapter as VoiceChatAdapter).onItemLongClick(anchor, item as VoiceMsg, position, isSelected)
                return true
            }
        }
    }
}
