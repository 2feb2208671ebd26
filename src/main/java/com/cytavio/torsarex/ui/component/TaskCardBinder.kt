/*
 * Binds a collapsible task card: bindTask fills the progress badge, the preview line, the scenario
 * text and a rebuilt list of goal rows, or hides the card when there is neither scenario nor goal.
 * The collapsed and expanded flags outlive each bind, so rebinding keeps the fold state. While
 * collapsed, a changed preview is handed to a pre-draw runnable that animates the swap; otherwise
 * applyPreviewText sets it at once. adjustScrollHeight keeps the nested scroll view between 120dp
 * and a screen-relative cap, and runs on each layout change, after each bind and after scenario
 * text updates.
 */
package com.cytavio.torsarex.ui.component

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import com.google.android.material.card.MaterialCardView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.network.dto.AiGoalItem

internal class TaskCardBinder(
    private val taskCard: MaterialCardView,
    private val taskProgressView: TextView,
    @JvmField val previewView: TextView,
    private val taskToggleHintView: TextView,
    private val taskDetailContainer: View,
    private val taskScenarioView: TextView,
    private val taskGoalsContainer: LinearLayout,
    private val scrollView: NestedScrollView?,
    private val expandView: TextView?,
    private val taskCardLayerController: CardCheckListener
) {
    internal var visible: Boolean = false
    /**
     * Starts true and survives rebinds; only setCollapsed assigns it.
     */
    internal var collapsed: Boolean = true
        private set
    /**
     * The whole scenario is shown when true; this resets whenever a bind brings a different
     * scenario string.
     */
    internal var expanded: Boolean = false
    private var scenarioText: String = ""
    /**
     * Null until the first preview is applied, so the first bind never animates.
     */
    private var lastPreviewText: String? = null

    init {
        // The card folds and unfolds; the scenario's own action shows it in full or shortened.
        taskCard.setOnClickListener(ToggleClickListener(this, 0))
        expandView?.setOnClickListener(ToggleClickListener(this, 1))
        scrollView?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            adjustScrollHeight()
        }
    }

    fun isVisible(): Boolean = visible

    fun bindTask(
        scenarioCn: String,
        goals: List<AiGoalItem>,
        taskCompleted: Boolean,
        roundsLeft: Int
    ) {
        // With a blank scenario and no goals the card is hidden and the method returns early,
        // leaving earlier rows and texts untouched.
        val hasScenario = scenarioCn.isNotBlank()
        if (!hasScenario && goals.isEmpty()) {
            visible = false
            taskCard.visibility = View.GONE
            return
        }

        visible = true
        taskCard.visibility = View.VISIBLE
        if (scenarioText != scenarioCn) {
            scenarioText = scenarioCn
            expanded = false
        }
        updateScenarioText()

        // For example, 3 goals with 1 completed and 4 rounds left give a badge starting "1/3" and
        // ending in 4; a completed task swaps the rounds part and turns the badge green.
        val completedCount = goals.count { it.completed }
        val roundsText = if (taskCompleted) "任务完成" else "剩余轮次 $roundsLeft"
        taskProgressView.text = "$completedCount/${goals.size} 已完成 · $roundsText"
        val progressColor = ContextCompat.getColor(
            taskCard.context,
            if (taskCompleted) R.color.green else R.color.colorPrimary
        )
        taskProgressView.backgroundTintList = ColorStateList.valueOf(progressColor)

        // The first incomplete goal in list order; null if the list is empty or every goal is
        // done.
        val activeGoal = goals.firstOrNull { !it.completed }
        // Priority is the completion notice, then the active goal's text, then the scenario, then
        // a fixed prompt; a blank goal text falls through to the scenario.
        val previewText = when {
            taskCompleted -> "全部目标已完成，当前任务会自动结束。"
            !activeGoal?.textCn.isNullOrBlank() -> "当前优先目标：${activeGoal?.textCn}"
            hasScenario -> scenarioCn
            else -> "点击查看任务背景与目标"
        }
        val previousText = lastPreviewText
        // Only a collapsed card animates, and only when a non-blank earlier preview differs; the
        // first bind, an expanded card or unchanged text take the direct path.
        if (collapsed && !previousText.isNullOrBlank() && previousText != previewText) {
            // Animate the preview change while the card is collapsed
            val offset = dp(18).toFloat()
            previewView.animate().cancel()
            // The text is swapped at zero alpha and lastPreviewText changes only then. The view
            // then rises from 18dp below back to 0.
            OneShotPreDrawListener.add(
                previewView,
                TranslateFadeOutRunnable(previewView, this, offset, previewText, taskCompleted, activeGoal != null)
            )
        } else {
            applyPreviewText(previewText, taskCompleted, activeGoal != null)
        }

        adjustScrollHeight()

        taskGoalsContainer.removeAllViews()
        val activeGoalId = activeGoal?.id
        goals.forEachIndexed { index, goal ->
            val itemView = TextView(taskGoalsContainer.context).apply {
                text = "${index + 1}. ${goal.textCn}"
                textSize = 14f
                setLineSpacing(0f, 1.15f)
                setPadding(dp(12), dp(10), dp(12), dp(10))
                compoundDrawablePadding = dp(8)
                // Matched by id, so any goal sharing the first incomplete goal's id is treated as
                // active too.
                val isActive = goal.id == activeGoalId
                background = AppCompatResources.getDrawable(
                    context,
                    when {
                        // Completed outranks active here and in both color choices below.
                        goal.completed -> R.drawable.bg_task_goal_completed
                        isActive -> R.drawable.bg_task_goal_current
                        else -> R.drawable.bg_task_goal_pending
                    }
                )
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        when {
                            goal.completed -> R.color.green
                            isActive -> R.color.colorPrimaryDark
                            else -> R.color.black
                        }
                    )
                )
                setTypeface(typeface, if (isActive) Typeface.BOLD else Typeface.NORMAL)
                val iconRes = if (goal.completed) R.drawable.ic_check_circle else R.drawable.ic_radio_button_unchecked
                // mutate gives this row its own drawable state so the tint does not reach other
                // drawables from the same resource.
                val iconDrawable = AppCompatResources.getDrawable(context, iconRes)?.mutate()
                iconDrawable?.let { base ->
                    DrawableCompat.setTint(
                        base,
                        ContextCompat.getColor(
                            context,
                            when {
                                goal.completed -> R.color.green
                                isActive -> R.color.colorPrimary
                                else -> R.color.dark_gray
                            }
                        )
                    )
                    setCompoundDrawablesRelativeWithIntrinsicBounds(base, null, null, null)
                }
                paintFlags = if (goal.completed) {
                    paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
                alpha = if (goal.completed) 0.82f else 1f
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = if (index == goals.lastIndex) 0 else dp(8)
                }
            }
            taskGoalsContainer.addView(itemView)
        }
        // Re-applies the kept fold state so detail visibility, the layer controller and the toggle
        // hint match it after the rebuild.
        setCollapsed(collapsed)
    }

    /**
     * Background and color put completion before an active goal, but bold depends only on
     * hasActiveGoal, so a completed task with an unfinished goal gets bold green text.
     */
    fun applyPreviewText(text: String, taskCompleted: Boolean, hasActiveGoal: Boolean) {
        previewView.text = text
        val backgroundRes = when {
            taskCompleted -> R.drawable.bg_task_preview_completed
            hasActiveGoal -> R.drawable.bg_task_preview_current
            else -> R.drawable.bg_task_preview_default
        }
        previewView.setTypeface(Typeface.create(previewView.typeface, if (hasActiveGoal) Typeface.BOLD else Typeface.NORMAL))
        previewView.setTextColor(
            ContextCompat.getColor(
                taskCard.context,
                if (taskCompleted) R.color.green else if (hasActiveGoal) R.color.colorPrimaryDark else R.color.dark_gray
            )
        )
        previewView.background = AppCompatResources.getDrawable(taskCard.context, backgroundRes)
        // Set after the background, since assigning a background can replace the padding with the
        // drawable's own.
        previewView.setPadding(dp(12), dp(10), dp(12), dp(10))
        lastPreviewText = text
    }

    /**
     * The layer controller receives true when the card is open.
     */
    internal fun setCollapsed(collapsed: Boolean) {
        this.collapsed = collapsed
        taskDetailContainer.visibility = if (collapsed) View.GONE else View.VISIBLE
        taskCardLayerController.onCardChecked(taskCard, !collapsed)
        taskToggleHintView.text = if (collapsed) "展开" else "收起"
    }

    private fun adjustScrollHeight() {
        val scroll = scrollView ?: return
        val screenHeight = taskCard.resources.displayMetrics.heightPixels
        // For example, a screen 2400px tall at density 2.75: 28% is 672px, within 440..770px, so
        // the target is 672.
        val target = (screenHeight * 0.28f).toInt().coerceIn(dp(160), dp(280))

        val cardRect = Rect()
        // When the card is fully off screen, the target is never below 160dp, so this always sets
        // 120dp.
        if (!taskCard.getGlobalVisibleRect(cardRect)) {
            scroll.post {
                scroll.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = target.coerceAtMost(dp(120))
                }
            }
            return
        }
        val location = IntArray(2)
        scroll.getLocationInWindow(location)
        val available = cardRect.bottom - location[1] - dp(12)
        // Space from the scroll view's top to the card's visible bottom less 12dp, clamped to
        // 120dp..target; with card bottom 1800 and scroll top 1000 that is 767, capped to 672.
        val finalHeight = available.coerceAtLeast(dp(120)).coerceAtMost(target)

        // Posting defers the resize out of the current layout pass, which is where the
        // layout-change listener calls this. An unchanged height is left alone: setting it again
        // would lay the list out again and call this once more, frame after frame.
        if (scroll.layoutParams.height == finalHeight) return
        scroll.post {
            scroll.updateLayoutParams<ViewGroup.LayoutParams> {
                height = finalHeight
            }
        }
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 18dp at density 2.625 is 47.25,
     * giving 47.
     */
    private fun dp(value: Int): Int = (value * taskCard.resources.displayMetrics.density + 0.5f).toInt()

    internal fun updateScenarioText() {
        taskScenarioView.text = scenarioText
        taskScenarioView.maxLines = if (expanded) Int.MAX_VALUE else 4
        taskScenarioView.ellipsize = if (expanded) null else TextUtils.TruncateAt.END
        // The recompute is posted rather than run inline, so it happens after this method returns.
        taskScenarioView.post {
            adjustScrollHeight()
        }
    }
}
