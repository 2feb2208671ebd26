/*
 * Renders voice chat messages as AI bubbles when role is "assistant" and as user bubbles
 * otherwise, plus an optional footer row after the last message while hasEndFooter is true. The
 * footer is not in the submitted list: getItemCount adds one row, getItemViewType maps position
 * currentList.size to the footer type, and onBindViewHolder returns early for the footer holder
 * before calling getItem. Bubble taps, ASR retries and long presses go to the constructor
 * callbacks, while the adapter only mirrors VoiceMsg fields such as isPlaying, asrState and the
 * correction tick. hasEndFooter is a plain property, so setting it does not tell RecyclerView that
 * a row appeared or disappeared.
 */
package com.cytavio.torsarex.ui.adapter

import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.AppHelpers
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ui.activity.ItemLongClickListener
import com.cytavio.torsarex.ui.activity.VoiceAsrState
import com.cytavio.torsarex.ui.activity.VoiceMsg

/**
 * 语音 AI 聊天记录适配器。
 *
 * 维护对话消息列表的展示，支持用户/AI 两种气泡样式渲染。
 * 气泡的点击回调为外部注入的播放逻辑，适配器只负责 UI 渲染，不直接控制播放。
 *
 * - AI 气泡：展示语音时长、播放状态指示、内联翻译、点击播放回调
 * - 用户气泡：展示语音时长、ASR 识别状态、内联纠正文本、纠错对勾
 *
 * @param onPlayClick 气泡点击时通知外部执行播放的回调
 */
class VoiceChatAdapter(
    private val onPlayClick: (VoiceMsg) -> Unit,           // 气泡点击回调，由外部负责播放逻辑
    private val onRetryAsrClick: (VoiceMsg) -> Unit,       // ASR 识别失败后，用户点击重试的回调
    internal val onItemLongClick: (View, VoiceMsg, Int, Boolean) -> Unit  // 长按回调
) : ListAdapter<VoiceMsg, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        private const val TYPE_AI = 1
        private const val TYPE_USER = 2

        private const val TYPE_END_FOOTER = 3      // 会话结束标记 Item（列表末尾）

        /**
         * Messages are matched by id, so an updated message keeps its row, and that row is rebound
         * when equals() reports a change.
         */
        val diffCallback = object : DiffUtil.ItemCallback<VoiceMsg>() {

            override fun areItemsTheSame(oldItem: VoiceMsg, newItem: VoiceMsg): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: VoiceMsg, newItem: VoiceMsg): Boolean {
                return oldItem == newItem
            }
        }
    }

    /** 是否显示会话结束末尾 Item（驱动"本次对话已结束"固定标记） */
    var hasEndFooter: Boolean = false

    /** 列表实际条数 = 消息总数 + 末尾标记（若启用） */
    override fun getItemCount(): Int = super.getItemCount() + (if (hasEndFooter) 1 else 0)

    override fun getItemViewType(position: Int): Int {
        val messageCount = currentList.size
        // With 3 messages and the footer on, the count is 4: positions 0 to 2 are messages and
        // position 3 is the footer, which would be out of range for getItem.
        if (hasEndFooter && position == messageCount) return TYPE_END_FOOTER
        val item = getItem(position)
        // Only the exact role "assistant" gives an AI bubble; any other role value is drawn as a
        // user bubble.
        return if (item.role == "assistant") TYPE_AI else TYPE_USER
    }

    /**
     * AI 消息 ViewHolder。
     * 展示语音时长文本、播放进度指示器(PlayingIndicator)及点击回调。
     */
    class AiVH(itemView: View, val onPlayClick: (VoiceMsg) -> Unit) : RecyclerView.ViewHolder(itemView) {

        /** 气泡外层可点击容器 */
        val bubble: View = itemView.findViewById(R.id.bubble)
        /** 语音图标 */
        private val voiceIcon: ImageView = itemView.findViewById(R.id.ivVoiceIcon)
        /** 播放进度指示器（播放中可见，否则隐藏） */
        val playingIndicator: ProgressBar = itemView.findViewById(R.id.playingIndicator)
        /** 语音时长文本 */
        val durationText: TextView = itemView.findViewById(R.id.tvDuration)
        /** 内联翻译文本（内容为空白时隐藏） */
        val inlineTranslationText: TextView = itemView.findViewById(R.id.tvInlineTranslation)
    }

    /**
     * 用户消息 ViewHolder。
     * 展示语音时长、ASR 状态指示（识别中/失败）。
     */
    class UserVH(
        itemView: View,
        val onPlayClick: (VoiceMsg) -> Unit,
        val onRetryAsrClick: (VoiceMsg) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        /** 气泡外层可点击容器 */
        val bubble: View = itemView.findViewById(R.id.bubble)
        /** 语音图标 */
        private val voiceIcon: ImageView = itemView.findViewById(R.id.ivVoiceIcon)
        /** 播放进度指示器 */
        val playingIndicator: ProgressBar = itemView.findViewById(R.id.playingIndicator)
        /** 语音时长文本 */
        val durationText: TextView = itemView.findViewById(R.id.tvDuration)
        /** ASR 状态文本（识别中 / 识别失败），其他状态隐藏 */
        val asrStatusText: TextView = itemView.findViewById(R.id.tvAsrStatus)
        /** 内联纠正文本（内容为空白时隐藏） */
        val inlineCorrectionText: TextView = itemView.findViewById(R.id.tvInlineCorrection)
        /** 纠错完成手绘风对勾（带入场动画） */
        val correctTickIcon: ImageView = itemView.findViewById(R.id.ivCorrectTick)
    }

    /**
     * 会话结束标记 ViewHolder。
     * 当 [VoiceChatAdapter.hasEndFooter] 为 true 时在列表尾部插入此 Item，不参与 DiffUtil。
     */
    class EndFooterVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val footerText: TextView = itemView.findViewById(R.id.tvEndFooter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val playClick = onPlayClick
        val retryClick = onRetryAsrClick
        // The else branch creates the footer holder for TYPE_END_FOOTER and for any other type
        // value.
        return when (viewType) {
            TYPE_AI -> {
                val v = inflater.inflate(R.layout.item_voice_ai, parent, false)
                AiVH(v, playClick)
            }
            TYPE_USER -> {
                val v = inflater.inflate(R.layout.item_voice_user, parent, false)
                UserVH(v, playClick, retryClick)
            }
            else -> {
                val v = inflater.inflate(R.layout.item_chat_end_footer, parent, false)
                EndFooterVH(v)
            }
        }
    }

    /**
     * 将消息数据绑定到对应的 VH 并设置点击事件。
     *
     * AI 气泡：显示时长文本（无时长时以 0'' 占位），
     *   根据 [VoiceMsg.isPlaying] 显示/隐藏播放进度指示器。
     * 用户气泡：根据 ASR 状态显示对应指示器（识别中/失败）。
     *
     * @param holder  ViewHolder 实例
     * @param position 数据位置索引
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val messageCount = currentList.size
        // 末尾标记列表固定呈现提示文本，不参与 data 消息绑定
        if (hasEndFooter && position == messageCount && holder is EndFooterVH) {
            holder.footerText.text = "--- 本次对话已结束 ---"
            // 纯提示文案，不设置长按
            return
        }
        val item = getItem(position)
        // isAi is recorded before the when so that the long-press step below can pick the AI
        // bubble as its target.
        val isAi = holder is AiVH
        // In both message branches, a null or non-positive durationSec shows 0'', and a value of
        // 12 shows 12''.
        when (holder) {
            is AiVH -> {
                // AI 语音时长，无时长时显示 0''
                holder.durationText.text = if ((item.durationSec ?: 0) > 0) {
                    "${item.durationSec}''"
                } else {
                    "0''"
                }
                // 播放中的气泡显示动画ProgressBar
                holder.playingIndicator.visibility = if (item.isPlaying) View.VISIBLE else View.GONE
                // 内联翻译，空白时隐藏
                val inline = item.inlineTranslation?.trim().orEmpty()
                // The trimmed text is assigned even when it is hidden, so a null or blank
                // translation also clears the previous row's text.
                holder.inlineTranslationText.text = inline
                holder.inlineTranslationText.visibility =
                    if (inline.isNotBlank()) View.VISIBLE else View.GONE
                // 点击气泡播放音频（由 onPlayClick 回调处理）
                holder.bubble.setOnClickListener {
                    // Each bind replaces the listener, so a tap reports the VoiceMsg as it was at
                    // the most recent bind of this row.
                    onPlayClick(item)
                }
            }
            is UserVH -> {
                // 用户语音时长
                holder.durationText.text = if ((item.durationSec ?: 0) > 0) {
                    "${item.durationSec}''"
                } else {
                    "0''"
                }
                holder.playingIndicator.visibility = if (item.isPlaying) View.VISIBLE else View.GONE
                // 内联纠正文本
                val inline = item.inlineCorrection?.trim().orEmpty()
                // Every branch sets the label's visibility and click listener, so a recycled
                // holder never keeps another message's retry action. PROCESSING shows a disabled
                // label with no listener, FAILED shows an enabled one that calls onRetryAsrClick,
                // and any other state hides the label.
                when (item.asrState) {
                    VoiceAsrState.PROCESSING -> {
                        holder.asrStatusText.text = "语音识别中..."
                        holder.asrStatusText.visibility = View.VISIBLE
                        holder.asrStatusText.isEnabled = false
                        holder.asrStatusText.setOnClickListener(null)
                    }
                    VoiceAsrState.FAILED -> {
                        holder.asrStatusText.text = "识别失败，点击重试"
                        holder.asrStatusText.visibility = View.VISIBLE
                        holder.asrStatusText.isEnabled = true
                        holder.asrStatusText.setOnClickListener {
                            // 重试 ASR
                            holder.onRetryAsrClick(item)
                        }
                    }
                    else -> {
                        holder.asrStatusText.visibility = View.GONE
                        holder.asrStatusText.text = ""
                        holder.asrStatusText.setOnClickListener(null)
                    }
                }
                // 内联纠正文本：空白时隐藏
                if (inline.isBlank()) {
                    holder.inlineCorrectionText.visibility = View.GONE
                    holder.inlineCorrectionText.text = ""
                } else {
                    // Non-blank correction text is shown after passing through
                    // AppHelpers.inlineNoteHtml.
                    holder.inlineCorrectionText.text = AppHelpers.inlineNoteHtml(inline)
                    holder.inlineCorrectionText.visibility = View.VISIBLE
                }
                // 纠错完成手绘对勾：新版本首次绑定时播放入场动画，同版本重绑直接显示静态图标
                if (item.showCorrectTick) {
                    holder.correctTickIcon.visibility = View.VISIBLE
                    // With correctTickVersion 3 and no tag yet, the animation plays and the tag
                    // becomes 3. Rebinding with 3 shows the static icon, and a later version 4
                    // plays the animation again.
                    val targetVersion = item.correctTickVersion
                    // 用 tag 记录本次已绑定的版本号：同版本重绑不重播动画
                    val boundVersion = holder.correctTickIcon.tag as? Int
                    // The tag belongs to the view, not the message, so a message bound into a
                    // holder with a different tag, such as a freshly created one, animates again.
                    if (boundVersion != targetVersion) {
                        holder.correctTickIcon.tag = targetVersion
                        holder.correctTickIcon.alpha = 1f
                        val animatedDrawable = AppCompatResources.getDrawable(
                            holder.itemView.context,
                            R.drawable.avd_check_handdrawn
                        )
                        // Once set, the drawable is started only if it is Animatable; otherwise it
                        // stays a still image.
                        holder.correctTickIcon.setImageDrawable(animatedDrawable)
                        (animatedDrawable as? Animatable)?.start()
                    } else {
                        // 已入场过，直接常驻静态 vector，避免重复播放
                        holder.correctTickIcon.alpha = 1f
                        holder.correctTickIcon.setImageResource(R.drawable.ic_check_handdrawn)
                    }
                } else {
                    // 标记未开启：隐藏并清理残留 drawable，防止 RV 复用脏值
                    holder.correctTickIcon.visibility = View.GONE
                    holder.correctTickIcon.alpha = 1f
                    // Clearing both the drawable and the tag means that the next time the tick
                    // shows in this holder, its version differs from the null tag and the
                    // animation plays.
                    holder.correctTickIcon.setImageDrawable(null)
                    holder.correctTickIcon.tag = null
                }
                // 点击气泡播放音频
                holder.bubble.setOnClickListener {
                    holder.onPlayClick(item)
                }
            }
        }

        // 长按事件
        val targetView: View = when {
            // Footer rows returned earlier, so for message rows the long press attaches to the
            // bubble rather than the whole item.
            isAi -> (holder as AiVH).bubble
            holder is UserVH -> (holder as UserVH).bubble
            else -> holder.itemView
        }
        // isAiItem comes from the view type, so it is true only for role "assistant". It is passed
        // to ItemLongClickListener along with the adapter, the target view, the item and the
        // position.
        val isAiItem = getItemViewType(position) == TYPE_AI
        // The position is the one captured at bind time. The listener consumes the long press, so
        // no click follows it.
        targetView.setOnLongClickListener(ItemLongClickListener(this, targetView, item, position, isAiItem, 1))
    }
}
