package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.view.MenuItem
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.cytavio.torsarex.R
import com.cytavio.torsarex.manager.PermissionRequester
import com.cytavio.torsarex.manager.SoundEffect
import com.cytavio.torsarex.manager.UiSoundEffectManager
import com.cytavio.torsarex.ui.adapter.VoiceChatAdapter
import com.cytavio.torsarex.viewmodel.VoiceChatViewModel
import java.io.File
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VoiceChatActivity : BaseActivity() {

    private companion object

    data class InlineCorrectionResult(
        val correctedText: String,
        val isCorrect: Boolean
    )

    val viewModel: VoiceChatViewModel by viewModels()
    private lateinit var toolbar: MaterialToolbar
    private lateinit var taskReviewMenuItem: MenuItem
    private lateinit var btnHint: TextView
    internal lateinit var recyclerView: RecyclerView

    private var popupWindow: PopupWindow? = null
    private var mediaPlayer: MediaPlayer? = null

    private var speechRecognizer: SpeechRecognizer? = null

    private var mediaRecorder: MediaRecorder? = null
    private var isListening = false
    private var isRecording = false
    private var permissionManager: PermissionRequester? = null

    private val uiMessages = mutableListOf<VoiceMsg>()

    private val sessionAudioFiles = mutableListOf<File>()
    private var isChatEnded = false

    private var isVoiceFlowProcessing = false

    private fun isRecordingSessionActive(): Boolean = isListening || isRecording

    /**
     * The toolbar keeps the typing title while either local voice processing or the view model's
     * typing flag is set.
     */
    private fun updateVoiceFlowProcessing(processing: Boolean) {
        isVoiceFlowProcessing = processing
        setTypingIndicator(processing || viewModel.typing.value == true)
        updateHintButtonState()
    }

    internal lateinit var adapter: VoiceChatAdapter

    private var goalSoundPlayer: MediaPlayer? = null

    private var hasReviewableTask = false
    private var hasPendingMessageGuide = false
    private lateinit var tvRecordingTitle: TextView
    private lateinit var tvRecordingHint: TextView
    private lateinit var tvCancelTitle: TextView
    private lateinit var tvCancelSubtitle: TextView
    private lateinit var waveBarViews: List<View>
    private var hintPopupWindow: PopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_chat)
        permissionManager = PermissionRequester(this)

        setupViews()
        UiSoundEffectManager.loadedSoundIds
        UiSoundEffectManager.load2(this, SoundEffect.TASK_FINISH)
        observeViewModel()
        initByIntent()

        // Back never closes the page directly; it always goes through the summary confirmation.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showSummaryConfirmDialog()
            }
        })
    }

    override fun onDestroy() {
        guideController.clear()
        reportRandomTaskAbandoned()
        super.onDestroy()

        // Release failures are swallowed so the remaining cleanup still runs.
        try { mediaPlayer?.release() } catch (_: Exception) {}
        mediaPlayer = null

        try { goalSoundPlayer?.release() } catch (_: Exception) {}
        goalSoundPlayer = null

        speechRecognizer?.destroy()
        speechRecognizer = null

        mediaRecorder?.release()
        mediaRecorder = null

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Files already gone are skipped, and any deletion error is ignored.
                sessionAudioFiles.forEach { f ->
                    if (f.exists()) f.delete()
                }
            } catch (_: Exception) {}
        }

        popupWindow?.dismiss()
        hintPopupWindow?.dismiss()
    }

    fun requestInlineCorrection(msg: VoiceMsg) {
        lifecycleScope.launch {
            try {
                val resp = viewModel.generateCorrectTalk(msg.text)

                // A null corrected_talk counts as no correction needed and falls through to the
                // retry toast.
                if (resp.corrected_talk?.needCorrectTalk == true) {

                    val session = resp.session

                    // newTask may arrive as a string, a map or a list of either
                val taskList = when (val t = session.newTask) {
                    is String -> if (t.isNotBlank()) listOf(
                            com.cytavio.torsarex.data.model.api.TaskItem(
                                task_start = t,
                                task_detail = ""
                            )
                        ) else emptyList()

                    is Map<*, *> -> {
                        // A map without a non-blank task_start yields no task, and a missing
                        // task_detail becomes an empty string.
                        val start = t["task_start"]?.toString().orEmpty()
                        val detail = t["task_detail"]?.toString().orEmpty()
                        if (start.isNotBlank()) listOf(
                            com.cytavio.torsarex.data.model.api.TaskItem(
                                task_start = start,
                                task_detail = detail
                            )
                        ) else emptyList()
                    }

                    is List<*> -> t.mapNotNull { node ->
                        when (node) {
                            is String -> if (node.isNotBlank()) com.cytavio.torsarex.data.model.api.TaskItem(
                                task_start = node,
                                task_detail = ""
                            ) else null

                            is Map<*, *> -> {
                                // List elements follow the same rule as a single map, and elements
                                // that are neither String nor Map are skipped.
                                val start = node["task_start"]?.toString().orEmpty()
                                val detail = node["task_detail"]?.toString().orEmpty()
                                if (start.isNotBlank()) com.cytavio.torsarex.data.model.api.TaskItem(
                                    task_start = start,
                                    task_detail = detail
                                ) else null
                            }

                            else -> null
                        }
                    }

                    else -> emptyList()
                }

                    val intent = Intent(this@VoiceChatActivity, TalkCorrectActivity::class.java).apply {
                        putExtra(TalkCorrectActivity.EXTRA_USER_ANSWER, msg.text)
                        // This path only runs after a successful correction, so the error extra is
                        // always empty.
                        putExtra(TalkCorrectActivity.EXTRA_CORRECTION_ERROR, "")

                        putExtra(TalkCorrectActivity.EXTRA_CORRECTED_TEXT, session.correctedTalk)
                        putExtra(TalkCorrectActivity.EXTRA_CORRECTED_RAW_JSON, resp.rawJson)
                        putExtra(TalkCorrectActivity.EXTRA_CORRECTED_TRANSLATION_ZH, session.correctedTalkZh)
                        putExtra(TalkCorrectActivity.EXTRA_CORRECTED_ROMANIZATION, session.correctedRomanization)
                        putExtra(TalkCorrectActivity.EXTRA_CORRECTED_CONTENT_ZH, session.correctedContentZh)
                        putExtra(TalkCorrectActivity.EXTRA_CORRECTED_SUMMARY_ZH, session.correctedSummaryZh)
                        // The cast holds for the lists built above, because the single, empty and
                        // mapped lists are all Serializable.
                        putExtra(TalkCorrectActivity.EXTRA_NEW_TASKS, taskList as Serializable)
                    }

                    // The correction page replaces the chat page
                    startActivity(intent)
                    finish()
                    // Skips the retry toast below, since this activity is already finishing.
                    return@launch
                }

                // Reached when no correction is needed; the user sees the same message as on
                // failure.
                showToast("嘿嘿，刚才没听清，再说一遍哇 ~")
            } catch (e: Exception) {
                android.util.Log.e("VoiceChatVM", "【实时转写 - 界面代理】弹窗纠错流程发生异常", e)

                showToast("嘿嘿，刚才没听清，再说一遍哇 ~")
            }
        }
    }

    fun requestInlineTranslation(msg: VoiceMsg) {
        lifecycleScope.launch {
            try {
                val context = viewModel.getCurrentSceneContext()
                val translation = viewModel.generateSingleTranslationResponse(msg.text, context)

                // A null or blank translation is treated the same as a failure.
                if (!translation.isNullOrBlank()) {
                    // The translation is shown in a popup and not stored in uiMessages
                    com.cytavio.torsarex.utils.DialogueUtils.showTranslationPopup(this@VoiceChatActivity, translation)
                } else {
                    showToast("嘿嘿，刚才没听清，再说一遍哇 ~")
                }
            } catch (e: Exception) {
                showToast("嘿嘿，刚才没听清，再说一遍哇 ~")
            }
        }
    }
    private fun summarizeNow() {
        lifecycleScope.launch { viewModel.summarizeNow() }
    }

    private fun onSummaryResult(result: ActivityResult) {
        // The result is not read; any return from the summary closes the chat.
        finish()
    }

    private fun submitVoiceMessages() {
        // The callback runs once the new list is committed, so message guides are shown only
        // against the updated items.
        adapter.submitList(uiMessages.toList()) {
            hasPendingMessageGuide = true
            showMessageGuidesWhenReady()
        }
        if (adapter.itemCount > 0) {
            recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
    }

    fun setTypingIndicator(typing: Boolean) {
        toolbar.title = if (typing) "对方正在讲话…" else "语音对话"
    }

    private fun updateVoiceMessage(messageId: String, transform: (VoiceMsg) -> VoiceMsg) {
        val index = uiMessages.indexOfFirst { it.id == messageId }
        // An unknown id is ignored and nothing is resubmitted.
        if (index < 0) return
        uiMessages[index] = transform(uiMessages[index])
        submitVoiceMessages()
    }

    private fun updateItemPlaying(messageId: String, playing: Boolean) {
        val idx = uiMessages.indexOfFirst { it.id == messageId }
        if (idx >= 0) {
            uiMessages[idx] = uiMessages[idx].copy(isPlaying = playing)
            // Playback toggles resubmit without scrolling or flagging guides, so the list does not
            // jump while audio plays.
            adapter.submitList(uiMessages.toList())
        }
    }

    private fun updateTaskReviewDialog(reviewing: Boolean) {
        if (reviewing) showTaskReviewDialog() else dismissTaskReviewDialog()
    }

    private fun updateTaskReviewMenu(reviewing: Boolean) {
        // The menu stays disabled without a reviewable task, during a review, or after the chat
        // has ended.
        val enabled = hasReviewableTask && !reviewing && !isChatEnded
        taskReviewMenuItem.isEnabled = enabled
        taskReviewMenuItem.title = getString(R.string.chat_task_review)
    }

    private fun updateCancelGesture(rawX: Float, rawY: Float) {
        applyCancelUiState(isTouchInsideCancelZone(rawX, rawY))
    }

    private fun updateRecordingTexts(cancelActive: Boolean) {
        if (cancelActive) {
            tvRecordingTitle.text = "松手即可取消"
            tvRecordingHint.text = "本次录音不会发送，松手后将直接丢弃"
            tvCancelTitle.text = "松手取消录音"
            tvCancelSubtitle.text = "已经滑入取消区，松手立即撤销"
            return
        }
        tvRecordingTitle.text = "正在听你说"
        tvRecordingHint.text = "松手发送，按住不放并滑到下方可取消"
        tvCancelTitle.text = "滑到这里，松手取消"
        tvCancelSubtitle.text = "说错了可以直接放弃本次录音"
    }

    private fun updateWaveFromRms(rmsdB: Float) {
        // Maps rmsdB linearly from -2..10 onto 0..1 and clamps outside it; for example, -2 gives
        // 0, 4 gives 0.5, and 10 or more gives 1.
        val normalized = ((rmsdB + 2f) / 12f).coerceIn(0f, 1f)
        updateWaveFromLevel(normalized)
    }

    private fun updateWaveFromLevel(level: Float) {
        val minHeight = dpToPx(this, 10)
        val maxHeight = dpToPx(this, 42)
        waveBarViews.forEachIndexed { index, view ->
            // Bars closer to the middle (index 3) grow taller
            val centerWeight = 1f - (kotlin.math.abs(index - 3) / 3f)
            // The 0.2 floor keeps bars moving in silence; level 0 gives energy 0.2 and alpha 0.48,
            // while level 1 gives energy 1 and alpha 1.
            val energy = level * 0.8f + 0.2f
            // For example, the centre bar at level 1 reaches the full 42dp, and at level 0 it gets
            // 10 + 32 * 0.2, about 16dp.
            val targetHeight = (minHeight + (maxHeight - minHeight) * energy * centerWeight)
                .toInt()
                .coerceIn(minHeight, maxHeight)
            val lp = view.layoutParams
            // Layout params are reassigned only on a real change, so a steady level does not
            // request a new layout on every update.
            if (lp.height != targetHeight) {
                lp.height = targetHeight
                view.layoutParams = lp
            }
            view.alpha = 0.35f + energy * 0.65f
        }
    }

    internal fun updateHintButtonState() {
        // The hint needs an idle voice flow and some assistant text; disabling it also closes any
        // open hint popup.
        val shouldEnable = !isVoiceFlowBusy() && viewModel.latestAssistantText().isNotBlank()
        btnHint.isEnabled = shouldEnable
        btnHint.alpha = if (shouldEnable) 1f else 0.5f
        if (!shouldEnable) {
            hintPopupWindow?.dismiss()
            hintPopupWindow = null
        }
    }

}
