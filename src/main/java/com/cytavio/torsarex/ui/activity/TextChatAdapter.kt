/*
 * Renders a chat transcript in a RecyclerView, turning each AiMessage into a user or assistant
 * bubble by its role, plus an optional footer row after the last message. ListAdapter diffs
 * submitted lists through Diff. getItemCount adds one slot past currentList for the footer, and
 * both getItemViewType and onBindViewHolder treat position == currentList.size as that footer, so
 * getItem is not called there. Both bubble holders turn **text** into bold spans; user bubbles can
 * add an inline correction and an animated tick, assistant bubbles an inline translation. Each
 * bind attaches a long-press listener to the bubble's content view.
 */
package com.cytavio.torsarex.ui.activity

import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.AppHelpers
import com.cytavio.torsarex.R
import com.cytavio.torsarex.network.dto.AiMessage

class TextChatAdapter(
    internal val onItemLongClick: (anchorView: View, message: AiMessage, position: Int, isAssistant: Boolean) -> Unit
) : ListAdapter<AiMessage, RecyclerView.ViewHolder>(Diff) {

    /**
     * When true, one extra position exists at index currentList.size and binds as the footer.
     */
    var showEndFooter: Boolean = false

    override fun getItemCount(): Int {
        return super.getItemCount() + if (showEndFooter) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        val dataCount = currentList.size
        if (showEndFooter && position == dataCount) {
            return TYPE_END
        }
        // Only the exact role "assistant" gives an AI bubble; any other role renders as a user
        // bubble.
        return if (getItem(position).role == "assistant") TYPE_AI else TYPE_USER
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dataCount = currentList.size
        if (showEndFooter && position == dataCount && holder is EndFooterVH) {
            holder.bind()
            return
        }
        val msg = getItem(position)
        when (holder) {
            is UserVH -> holder.bind(msg)
            is AiVH -> holder.bind(msg)
        }
        // Falls back to itemView for holder types other than the two bubble holders.
        val contentView = when (holder) {
            is AiVH -> holder.content
            is UserVH -> holder.content
            else -> holder.itemView
        }
        // Derived from the view type rather than the holder, so it matches the layout chosen for
        // this position.
        val isAssistant = getItemViewType(position) == TYPE_AI
        // A new listener is set on every bind, replacing the one from the holder's previous
        // message when views are recycled.
        contentView.setOnLongClickListener(ItemLongClickListener(this, contentView, msg, position, isAssistant, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_USER -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_text_user, parent, false)
                UserVH(v)
            }
            TYPE_AI -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_text_ai, parent, false)
                AiVH(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_end_footer, parent, false)
                EndFooterVH(v)
            }
        }
    }

    class UserVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val content: TextView = itemView.findViewById(R.id.tvContent)
        private val inlineCorrection: TextView = itemView.findViewById(R.id.tvInlineCorrection)
        private val correctTick: ImageView = itemView.findViewById(R.id.ivCorrectTick)

        fun bind(m: AiMessage) {
            content.text = parseMarkdownBold(m.content)
            // A null correction becomes an empty string, so it is hidden like a blank one.
            bindInlineCorrection(m.inlineCorrection?.trim().orEmpty())
            if (m.showCorrectTick) {
                correctTick.isVisible = true
                renderTick(m.correctTickVersion)
            } else {
                // Clearing the tag here means the next time the tick is shown, renderTick sees no
                // stored version and plays the animation again.
                correctTick.isVisible = false
                correctTick.alpha = 1f
                correctTick.setImageDrawable(null)
                correctTick.tag = null
            }
        }

        private fun bindInlineCorrection(correction: String) {
            if (correction.isBlank()) {
                inlineCorrection.isVisible = false
                inlineCorrection.text = ""
                return
            }
            inlineCorrection.text = AppHelpers.inlineNoteHtml(correction)
            inlineCorrection.isVisible = true
        }

        /**
         * Example: "Hi **you** there" matches range 3..9; "Hi " is appended, "you" is appended and
         * made bold over 3..6, lastIndex becomes 10, and " there" follows, giving "Hi you there".
         * The lazy .+? makes "**a** and **b**" two spans; "." skips line breaks, so bold never
         * spans lines, and an unpaired ** stays literal.
         */
        private fun parseMarkdownBold(text: String): CharSequence {
            val result = SpannableStringBuilder()
            val pattern = Regex("\\*\\*(.+?)\\*\\*")
            var lastIndex = 0

            pattern.findAll(text).forEach { match ->
                if (match.range.first > lastIndex) {
                    result.append(text.substring(lastIndex, match.range.first))
                }

                val boldText = match.groups[1]?.value ?: ""
                val start = result.length
                result.append(boldText)
                result.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    start + boldText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // The match range is inclusive, so +1 moves past the closing asterisks.
                lastIndex = match.range.last + 1
            }

            if (lastIndex < text.length) {
                result.append(text.substring(lastIndex))
            }

            return result
        }

        /**
         * The version stored in the tag stops rebinding from replaying the animation: the same
         * version shows the static check, a new version is stored and its animated drawable
         * started once.
         */
        private fun renderTick(version: Int) {
            val tick = correctTick
            val currentVersion = tick.tag as? Int
            if (currentVersion == version) {
                tick.alpha = 1f
                tick.setImageResource(R.drawable.ic_check_handdrawn)
                return
            }

            tick.tag = version
            tick.alpha = 1f
            val drawable = AppCompatResources.getDrawable(itemView.context, R.drawable.avd_check_handdrawn)
            tick.setImageDrawable(drawable)
            (drawable as? Animatable)?.start()
        }
    }

    class AiVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val content: TextView = itemView.findViewById(R.id.tvContent)
        private val inlineTranslation: TextView = itemView.findViewById(R.id.tvInlineTranslation)

        /**
         * Same bold conversion as UserVH's, kept per holder.
         */
        private fun parseMarkdownBold(text: String): CharSequence {
            val result = SpannableStringBuilder()
            val pattern = Regex("\\*\\*(.+?)\\*\\*")
            var lastIndex = 0

            pattern.findAll(text).forEach { match ->
                if (match.range.first > lastIndex) {
                    result.append(text.substring(lastIndex, match.range.first))
                }

                val boldText = match.groups[1]?.value ?: ""
                val start = result.length
                result.append(boldText)
                result.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    start + boldText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                lastIndex = match.range.last + 1
            }

            if (lastIndex < text.length) {
                result.append(text.substring(lastIndex))
            }

            return result
        }

        fun bind(m: AiMessage) {
            content.text = parseMarkdownBold(m.content)
            val translation = m.inlineTranslation?.trim().orEmpty()
            inlineTranslation.text = translation
            // The trimmed text is always set, but the row shows only when it is not blank.
            inlineTranslation.isVisible = translation.isNotBlank()
        }
    }

    class EndFooterVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val content: TextView = itemView.findViewById(R.id.tvEndFooter)

        fun bind() {
            content.text = "--- 本次对话已结束 ---"
        }
    }

    companion object {
        /** Hands the long-pressed message to the screen and consumes the press. */
        fun handleItemLongClick(
            adapter: TextChatAdapter, anchor: View, message: AiMessage, position: Int, isAssistant: Boolean, view: View,
        ): Boolean {
            adapter.onItemLongClick(anchor, message, position, isAssistant)
            return true
        }

        /**
         * TYPE_AI is 1, TYPE_USER is 2 and TYPE_END is 3; onCreateViewHolder maps any value other
         * than 1 or 2 to the footer.
         */
        private const val TYPE_USER = 2
        private const val TYPE_AI = 1
        private const val TYPE_END = 3
        private val Diff = object : DiffUtil.ItemCallback<AiMessage>() {
            // Two messages count as the same row when role and content both match, so repeated
            // identical messages from one role are treated as one item by the diff.
            override fun areItemsTheSame(oldItem: AiMessage, newItem: AiMessage): Boolean =
                oldItem.role == newItem.role && oldItem.content == newItem.content

            // Relies on AiMessage.equals, so a change to any field it compares rebinds the row.
            override fun areContentsTheSame(oldItem: AiMessage, newItem: AiMessage): Boolean =
                oldItem == newItem
        }
    }
}
