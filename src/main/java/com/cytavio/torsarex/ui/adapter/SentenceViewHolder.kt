package com.cytavio.torsarex.ui.adapter

import android.animation.ObjectAnimator
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cytavio.torsarex.R

import kotlinx.coroutines.Job

/**
 * RecyclerView 的 ViewHolder 类。
 * 负责绑定句子记忆列表中每一项的 View（包括句子文本、播放按钮、录音按钮、回放按钮）到实例变量；
 * 维护每项的交互状态（是否已回答、是否可进入下一题、不匹配次数）；
 * 管理播放按钮与回放按钮的呼吸脉冲动画；
 * 持有协程任务的引用 (ttsJob)。
 */
class SentenceViewHolder(
    adapter: SentencesMemoryAdapter,
    itemView: View,
    onAnswered: (Boolean) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    // 句子文本视图
    val sentenceView: TextView = itemView.findViewById(R.id.tvSentence)
    // 播放按钮
    val playButton: View = itemView.findViewById(R.id.btnPlay)
    // 录音按钮
    val recordButton: Button = itemView.findViewById(R.id.btnRecord)
    // 回放按钮
    val replayButton: View = itemView.findViewById(R.id.btnReplay)

    // 所属适配器
    val adapter: SentencesMemoryAdapter = adapter
    // 用户回答回调
    val onAnswered: (Boolean) -> Unit = onAnswered

    // 当前项是否已被回答
    var answered = false
    // 匹配成功或不匹配次数达到上限时置为 true，其余结果置为 false
    var retryAllowed = false
    // 不匹配次数记数（不匹配时递增，达到 3 次后进入下一题）
    var mismatchCount = 0

    // 回放按钮的脉冲动画对象
    var replayAnimator: ObjectAnimator? = null
    // 播放按钮的呼吸动画对象
    var playAnimator: ObjectAnimator? = null
    // 协程任务引用
    var ttsJob: Job? = null

    companion object {
        const val TYPE = 0
    }

    /**
     * 启动回放按钮的呼吸效果。
     * 先调用 stopReplayPulse 重置状态，再创建 ObjectAnimator 实现 alpha 在 1.0 至 0.62 之间循环变化。
     */
    fun startReplayPulse() {
        // 先停止已有的动画以防冲突
        stopReplayPulse()
        // 创建 alpha 属性的属性动画，设置反复播放的视觉效果
        replayAnimator = ObjectAnimator.ofFloat(replayButton, View.ALPHA, 1f, 0.62f).apply {
            // 每个呼吸周期为 600 毫秒
            duration = 600L
            // 反转播放模式，实现呼吸效果
            repeatMode = ObjectAnimator.REVERSE
            // 无限循环
            repeatCount = ObjectAnimator.INFINITE
        }
        // 启动动画
        replayAnimator?.start()
    }

    /**
     * 启动播放按钮的呼吸效果。
     * 与 startReplayPulse 逻辑相同，使用独立的动画对象避免冲突。
     */
    fun startPlayPulse() {
        // 先停止已有的动画，避免动画对象冲突
        stopPlayPulse()
        // 创建 alpha 属性的属性动画
        playAnimator = ObjectAnimator.ofFloat(playButton, View.ALPHA, 1f, 0.62f).apply {
            // 每个呼吸周期为 600 毫秒
            duration = 600L
            // 反转播放模式
            repeatMode = ObjectAnimator.REVERSE
            // 无限循环
            repeatCount = ObjectAnimator.INFINITE
        }
        // 启动动画
        playAnimator?.start()
    }

    /**
     * 停止回放按钮的呼吸效果。
     * 取消动画、清空动画对象、重置视图的缩放和透明度为初始值。
     */
    fun stopReplayPulse() {
        // 取消当前正在播放的动画
        replayAnimator?.cancel()
        // 清空动画对象引用
        replayAnimator = null
        // 恢复视图的缩放和透明度为初始状态
        replayButton.scaleX = 1f
        // Scale is reset as well, though the pulse only animates alpha.
        replayButton.scaleY = 1f
        // Cancelling leaves alpha wherever the pulse stopped, between 1.0 and 0.62, so it is
        // forced back to opaque.
        replayButton.alpha = 1f
    }

    /**
     * 停止播放按钮的呼吸效果。
     * 取消动画、清空动画对象、重置 alpha 为不透明。
     */
    fun stopPlayPulse() {
        // 取消当前正在播放的动画
        playAnimator?.cancel()
        // 清空动画对象引用
        playAnimator = null
        // 恢复按钮的不透明状态
        playButton.alpha = 1f
    }
}
