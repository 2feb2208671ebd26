/*
 * Holds the views and per-item state for a word-input item: the answer and spoken text, an inline
 * speaker icon handle, a pulse animator and two coroutine jobs. answerView is the same TextView as
 * sentenceView, so resetting one view resets the other. resetAnimations undoes the pulse effects
 * on both the icon span and that view.
 */
package com.cytavio.torsarex.ui.adapter

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cytavio.torsarex.R

import kotlinx.coroutines.Job

/**
 * RecyclerView 的 ViewHolder 类。
 * 负责绑定文字输入页面的 View（句子文本视图、答案文本视图、检验按钮）到实例变量；
 * 维护答案、用户输入、匹配索引、动画状态等文字输入相关信息；
 * 持有协程任务（ttsJob、checkJob）与脉冲动画（pulseAnimator）的引用；
 * resetAnimations 方法统一清理动画。
 */
class WordInputViewHolder(
    adapter: SentencesMemoryAdapter,
    itemView: View,
    onAnswered: (String) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    // 句子文本视图
    val sentenceView: TextView = itemView.findViewById(R.id.tvSentence)
    // 答案文本视图，与 sentenceView 为同一实例
    val answerView: TextView = sentenceView
    // 检验/提交按钮视图
    val checkButton: View = itemView.findViewById(R.id.btnCheck)

    // 所属适配器
    val adapter: SentencesMemoryAdapter = adapter

    // 填入空格的单词（BlankFillCallback 写入）
    var answer = ""
    // 喇叭图标朗读的文本（SubmitTextHandler 读取）
    var userInput = ""

    var matchedIndex = 0
    // 用户回答回调
    val onAnswered: (String) -> Unit = onAnswered

    // 句子中内联播放图标的句柄
    @JvmField
    var playHandle: InlinePlayHandle? = null
    // 呼吸脉冲动画的值发生器引用
    @JvmField
    var pulseAnimator: ValueAnimator? = null
    var ttsJob: Job? = null
    var checkJob: Job? = null

    companion object {
        const val TYPE = 0
    }

    /**
     * 重置所有动画效果，恢复视图到初始状态。
     * 取消呼吸脉冲动画、恢复 SpeakerIcon 的缩放和透明度（为初始值 1f）并请求重绘、
     * 恢复答案视图的缩放和透明度。
     */
    fun resetAnimations() {
        // Cancel before restoring values, otherwise a running animator could overwrite them on its
        // next frame.
        pulseAnimator?.cancel(); pulseAnimator = null
        // The span's fields are read only in draw, so the text view must be invalidated for the
        // reset to show.
        playHandle?.let { handle -> handle.iconSpan?.let { it.alpha = 1f; it.scale = 1f }; handle.textView.postInvalidateOnAnimation() }
        answerView.scaleX = 1f; answerView.scaleY = 1f; answerView.alpha = 1f
    }
}
