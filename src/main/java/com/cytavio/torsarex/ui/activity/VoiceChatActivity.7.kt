package com.cytavio.torsarex.ui.activity

import analytics.ChatEventTracker
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.d_2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cytavio.torsarex.R
import com.cytavio.torsarex.network.dto.RandomTaskResultResponse
import com.cytavio.torsarex.ui.adapter.VoiceChatAdapter
import com.cytavio.torsarex.ui.component.GuideType
import com.cytavio.torsarex.ui.component.TaskCardBinder
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.ui.dialog.RewardDialog

class VoiceChatActivity : BaseActivity() {

    private lateinit var taskCardController: TaskCardBinder

    internal lateinit var recyclerView: RecyclerView
    internal lateinit var adapter: VoiceChatAdapter
    private val uiMessages = mutableListOf<VoiceMsg>()
    private var popupWindow: PopupWindow? = null
    private var hintPopupWindow: PopupWindow? = null
    private var hasPendingMessageGuide = false
    private var initialTaskGuidesPrepared = false
    private lateinit var btnHint: TextView
    private lateinit var recordingOverlay: View
    private lateinit var recordingPanel: View
    private lateinit var cancelActionZone: View
    private var isKeyboardOpen = false
    private var chatEntrySource: String? = null
    private var chatAnalyticsSessionId: String? = null
    /**
     * 显示聊天次数限制对话框
     */
    private fun showChatLimitDialog(message: String) {
        val dialogConfig = DialogConfig(
            title = getString(R.string.ai_chat_limit_title),
            message = message,
            messageIcon = R.drawable.ic_vip,
            positiveText = getString(R.string.ai_chat_limit_open_membership),
            negativeText = getString(R.string.ai_chat_limit_exit),
            onPositive = { openMembershipAndFinish(it) },
            onNegative = { exitChatPage(it) },
        )
        d_2.G(this, dialogConfig)
    }

    private fun showDelayedReviewActions(tvRandomStatus: TextView, btnRandomRetry: ImageView) {
        tvRandomStatus.setText(R.string.chat_task_review_waiting)
        btnRandomRetry.visibility = View.VISIBLE
    }

    private fun showHintPopup(content: String) {
        // Only one hint popup is shown at a time, so any earlier one is closed first.
        hintPopupWindow?.dismiss()

        val tv = TextView(this).apply {
            text = content
            setTextColor(Color.WHITE)
            textSize = 14f
            setLineSpacing(0f, 1.15f)
            setPadding(dpToPx(this@VoiceChatActivity, 14), dpToPx(this@VoiceChatActivity, 12), dpToPx(this@VoiceChatActivity, 14), dpToPx(this@VoiceChatActivity, 12))
            maxWidth = resources.displayMetrics.widthPixels - dpToPx(this@VoiceChatActivity, 48)
            setBackgroundResource(R.drawable.bg_hint_popup)
        }

        hintPopupWindow = PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            elevation = dpToPx(this@VoiceChatActivity, 6).toFloat()
        }

        tv.measure(
            View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels - dpToPx(this, 48), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        // The popup is not laid out yet, so its height comes from the manual measure above, using
        // the same width cap as maxWidth.
        val popupHeight = tv.measuredHeight
        // showAsDropDown places the popup below the anchor, so this offset lifts it above btnHint
        // with an 8dp gap. For example, a 120px popup, a 40px button and 8dp at density 3 (24px)
        // give -184.
        val yOff = -(popupHeight + btnHint.height + dpToPx(this, 8))

        hintPopupWindow!!.showAsDropDown(btnHint, 0, yOff, Gravity.START)
    }


    private fun showInlineCorrection(messageId: String, correction: InlineCorrectionResult) {
        // Corrections apply only to user messages. An unknown id or an assistant message is
        // ignored.
        val index = uiMessages.indexOfFirst { it.id == messageId && it.role == "user" }
        if (index < 0) return
        // Each correct result bumps the tick version, so repeated correct results still count as a
        // change. An incorrect result resets it to 0.
        val correctTickVersion = if (correction.isCorrect) {
            uiMessages[index].correctTickVersion + 1
        } else {
            0
        }
        uiMessages[index] = uiMessages[index].copy(
            correctText = if (correction.isCorrect) null else "纠错:${correction.correctedText}",
            correctRecognized = correction.isCorrect,
            correctTickVersion = correctTickVersion,
        )
        // A fresh copy is submitted so the adapter never holds the mutable list that is edited in
        // place.
        adapter.submitList(uiMessages.toList())
    }

    private fun showInlineTranslation(messageId: String, translation: String) {
        // Unlike corrections, translations match a message of any role.
        val index = uiMessages.indexOfFirst { it.id == messageId }
        if (index < 0) return
        uiMessages[index] = uiMessages[index].copy(
            transText = translation
        )
        adapter.submitList(uiMessages.toList())
    }

    private fun showMessageGuide(step: GuideType, message: VoiceMsg) {
        // The target is resolved lazily by id and role, when the guide actually runs.
        getGuideController().enqueue(step) {
            resolveMessageGuideTarget(message.id, message.role)
        }
    }

    private fun showMessageGuidesIfNeeded() {
        // The AI guide is enqueued before the user guide, so it shows first. Either is skipped
        // when no message of that role exists.
        val msg = uiMessages.lastOrNull { it.role == "assistant" }
        if (msg != null) {
            showMessageGuide(GuideType.AI_MESSAGE_ACTION, msg)
        }
        val userMessage = uiMessages.lastOrNull { it.role == "user" }
        if (userMessage != null) {
            showMessageGuide(GuideType.USER_MESSAGE_ACTION, userMessage)
        }
    }

    private fun showMessageGuidesWhenReady() {
        // Both the task guides being prepared and a pending message guide are required. Otherwise
        // nothing is queued.
        if (initialTaskGuidesPrepared && hasPendingMessageGuide) {
            showMessageGuidesIfNeeded()
        }
    }

    private fun showOptionsPopup(anchor: View, msg: VoiceMsg, isAi: Boolean) {
        val popupView = d_2.l(
            this,
            isAi,
            if (isAi) setOf("analyse", "similar", "translate", "show_text") else setOf("correct"),
        ) { action ->
            popupWindow?.dismiss()
            // The action is tracked before it is dispatched, including the "correct" action.
            ChatEventTracker.trackMessageAction(
                this,
                chatAnalyticsSessionId,
                pageSource = "voice",
                entrySource = chatEntrySource,
                actionName = action,
                messageRole = msg.role,
            )
            if (action == "correct") {
                requestInlineCorrection(msg)
            } else {
                handleAnalyseSelection(this, action, msg)
            }
        }

        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            isTouchable = true
            // The popup does not take the input method, so it does not push against or wait on the
            // keyboard.
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val density = resources.displayMetrics.density
            // 10dp is truncated to whole pixels. At density 2.75 this gives 27f.
            val shadowRadius = (10 * density).toInt().toFloat()
            elevation = shadowRadius
        }

        d_2.H(
            anchor,
            popupWindow!!,
            dpToPx(this, 10),
        )
    }

    private fun showRandomTaskResult(result: RandomTaskResultResponse) {
        // Any status other than COMPLETED, in any letter case, is ignored with no report or
        // dialog.
        if (!result.status.equals("COMPLETED", ignoreCase = true)) {
            return
        }
        reportRandomTaskFinished("completed")
        RewardDialog.show(this, result.rewardItems)
    }

    private fun showRecordingOverlay(show: Boolean) {
        if (show) {
            showRecordingOverlayInternal()
            return
        }
        hideRecordingOverlayInternal()
    }

    /**
     * 录音面板淡入并放大显示，已显示时不重复动画。
     */
    private fun showRecordingOverlayInternal() {
        recordingOverlay.bringToFront()
        // A clickable, focusable overlay consumes touches so they do not reach the views beneath
        // it.
        recordingOverlay.isClickable = true
        recordingOverlay.isFocusable = true
        // The texts are reset on every call, even when the overlay is already visible.
        updateRecordingTexts(cancelActive = false)

        if (recordingOverlay.visibility == View.VISIBLE) {
            return
        }

        // Start values are set before VISIBLE so no frame is drawn at full opacity and scale.
        recordingOverlay.alpha = 0f
        recordingPanel.alpha = 0f
        recordingPanel.scaleX = 0.92f
        recordingPanel.scaleY = 0.92f
        cancelActionZone.alpha = 0f
        cancelActionZone.translationY = dpToPx(this, 18).toFloat()
        recordingOverlay.visibility = View.VISIBLE

        // The backdrop fades in over 160ms. The panel and cancel zone take 220ms.
        recordingOverlay.animate()
            .alpha(1f)
            .setDuration(160L)
            .start()
        recordingPanel.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(220L)
            .start()
        cancelActionZone.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(220L)
            .start()
    }

    /**
     * The failed text survives only in the retry lambda. Cancel dismisses without retrying.
     */
    private fun showRetryChatDialog(text: String) {
        MaterialAlertDialogBuilder(this)
            .setTitle("本轮发送失败")
            .setMessage("是否重试这条语音内容？")
            .setPositiveButton("重试") { _, _ -> retryFailedVoiceInput(text) }
            .setNegativeButton("取消", null)
            .show()
    }
}
