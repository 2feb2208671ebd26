package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.graphics.Rect
import android.media.MediaRecorder
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import analytics.ChatEventTracker
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.network.dto.AiAnalyseData
import com.cytavio.torsarex.network.dto.AiAnalyseItem
import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.network.dto.AiRandomTaskContext
import com.cytavio.torsarex.network.dto.AiSummaryData
import com.cytavio.torsarex.ui.component.ChatFeatureGuideManager
import com.cytavio.torsarex.util.KvStore
import kotlinx.coroutines.Job

class VoiceChatActivity : BaseActivity() {

    private var sceneTitle: String? = null
    private var keywords: String? = null
    private var serverSceneId: Long = 0L
    private var chatEntrySource: String? = null
    private var chatAnalyticsSessionId: String? = null
    /**
     * NONE skips locking, so first access must not race across threads.
     */
    private val guideController: ChatFeatureGuideManager by lazy(LazyThreadSafetyMode.NONE) {
        ChatFeatureGuideManager(this)
    }
    private var speechRecognizer: SpeechRecognizer? = null
    private var isListening: Boolean = false
    private var ignoreRecognitionResult: Boolean = false
    private var mediaRecorder: MediaRecorder? = null
    private var amplitudeJob: Job? = null
    private var isRecording: Boolean = false
    private var isVoiceFlowProcessing: Boolean = false
    private var isChatEnded: Boolean = false
    private var shouldCancelRecordingOnRelease: Boolean = false
    private var randomTaskContext: AiRandomTaskContext? = null
    private lateinit var summaryResultLauncher: ActivityResultLauncher<Intent>
    private var randomTaskConversationId: String? = null
    private var handledRandomTaskRecordId: Long? = null
    private var taskReviewDialog: AlertDialog? = null
    private var taskReviewDelayJob: Job? = null
    private lateinit var recordingOverlay: View
    private lateinit var cancelActionZone: View

    private fun exitChatPage(dialog: android.app.AlertDialog) {
        dialog.dismiss()
        finish()
    }

    private fun dismissTaskReviewDialog() {
        taskReviewDelayJob?.cancel()
        taskReviewDelayJob = null
        taskReviewDialog?.dismiss()
        taskReviewDialog = null
    }

    private fun isVoiceFlowBusy(): Boolean {
        return isVoiceFlowProcessing || viewModel.typing.value
    }

    private fun ensureSpeechRecognizer() {
        // One recognizer is created and reused for later gestures.
        if (speechRecognizer != null) return
        val recognizer = SpeechRecognizer.createSpeechRecognizer(this)
        recognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {}
            override fun onBeginningOfSpeech() {
                showRecordingOverlay(true)
            }

            override fun onRmsChanged(rmsdB: Float) {
                updateWaveFromRms(rmsdB)
            }

            override fun onBufferReceived(buffer: ByteArray?) {}
            override fun onEndOfSpeech() {}
            override fun onError(error: Int) {
                handleRecognitionError()
            }

            override fun onResults(results: Bundle?) {
                handleRecognitionResults(results)
            }

            override fun onPartialResults(partialResults: Bundle?) {}
            override fun onEvent(eventType: Int, params: Bundle?) {}
        })
        speechRecognizer = recognizer
    }

    private fun initByIntent() {
        // Arguments are read first because the scene and random-task setup below use them.
        readChatSceneArgs()
        reportChatStarted()
        setupSceneBackground()
        viewModel.initScene(sceneTitle, keywords, serverSceneId)
        viewModel.initRandomTask(randomTaskContext, randomTaskConversationId)
        startConversation()
    }

    private fun handleHoldToSpeakTouch(event: MotionEvent): Boolean {
        // After the chat ends, touches are consumed and do nothing.
        if (isChatEnded) return true
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onRecordTouchDown()
            MotionEvent.ACTION_UP -> onRecordTouchEnd(false)
            MotionEvent.ACTION_MOVE -> onRecordTouchMove(event)
            // A cancelled gesture always discards the recording, whatever the finger position.
            MotionEvent.ACTION_CANCEL -> onRecordTouchEnd(true)
            else -> false
        }
    }

    private fun finishRecordingGesture(forceCancel: Boolean) {
        val shouldCancel = forceCancel || shouldCancelRecordingOnRelease
        // The cancel flag is cleared before acting, so it never carries into the next gesture.
        shouldCancelRecordingOnRelease = false
        if (shouldCancel) {
            cancelRecognitionOrRecording()
            return
        }
        stopRecognitionOrRecording()
    }

    /** 录音浮层可见时，判断手指是否落在取消区域内（四周各放宽 18dp） */
    private fun isTouchInsideCancelZone(rawX: Float, rawY: Float): Boolean {
        if (recordingOverlay.visibility != View.VISIBLE) return false
        val rect = Rect()
        // The zone gets no rect and never matches when no part of it is visible on screen.
        if (!cancelActionZone.getGlobalVisibleRect(rect)) return false
        // Rect.inset with a negative amount grows every side, so at density 2 a 200x100 px zone
        // becomes 272x172 px and a release just outside it still counts as a cancel.
        val expand = -dpToPx(18)
        rect.inset(expand, expand)
        return rect.contains(rawX.toInt(), rawY.toInt())
    }

    /** 在线识别出错时，若仍在监听则改用本地录音 */
    private fun handleRecognitionError() {
        // An ignored or no-longer-listening error consumes the ignore flag and only hides the
        // overlay.
        if (ignoreRecognitionResult || !isListening) {
            ignoreRecognitionResult = false
            showRecordingOverlay(false)
            return
        }
        // Listening is cleared before falling back, so a later recognizer error cannot start a
        // second local recording.
        isListening = false
        showRecordingOverlay(false)
        startLocalRecording()
    }

    private fun handleRecognitionResults(results: Bundle?) {
        val text = results
            ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            ?.firstOrNull()
        // The flag is read before clearing, so one ignore request drops exactly one delivered
        // result.
        val shouldIgnore = ignoreRecognitionResult
        ignoreRecognitionResult = false
        showRecordingOverlay(false)
        if (shouldIgnore || text.isNullOrBlank()) return
        sendUserVoiceAndReply(text)
    }

    private fun finishLocalRecording() {
        try {
            mediaRecorder?.let {
                try {
                    // MediaRecorder.stop throws when no audio was captured, so the failure is
                    // logged and release is still attempted.
                    it.stop()
                } catch (e: Exception) {
                    XLog.w("MediaRecorder stop warn", e)
                }
                try {
                    it.release()
                } catch (_: Exception) {
                }
            }
        } catch (e: Exception) {
            XLog.e("finishLocalRecording error", e)
        } finally {
            mediaRecorder = null
            isRecording = false
            amplitudeJob?.cancel()
            amplitudeJob = null
            showRecordingOverlay(false)
        }
    }

    private fun handleAsrFailure(messageId: String) {
        updateVoiceMessage(messageId) { it.copy(asrFailed = true) }
        // Clearing the busy flag here lets the user retry the failed message.
        updateVoiceFlowProcessing(false)
        Toast.makeText(this, "语音识别失败，请点击重试", Toast.LENGTH_SHORT).show()
    }

    private suspend fun handleAsrSuccess(messageId: String, recognized: String) {
        updateVoiceMessage(messageId) { it.copy(text = recognized, asrFailed = false) }
        viewModel.sendUserVoice(recognized)
        try {
            callChatThenTts()
        } finally {
            updateVoiceFlowProcessing(false)
        }
    }

    private fun handleMessageLongClick(anchor: View, msg: VoiceMsg, isAi: Boolean) {
        // The options popup opens only once voice_assist_mode is stored as true; it defaults to
        // false.
        if (KvStore.getBool("voice_assist_mode", false)) {
            showOptionsPopup(anchor, msg, isAi)
            return
        }
        showVoiceAssistEnableDialog(anchor, msg, isAi)
    }

    private fun extractInlineCorrection(data: AiAnalyseData, originalText: String): InlineCorrectionResult {
        val item: AiAnalyseItem? = data.sections.asSequence()
            .flatMap { it.items.asSequence() }
            .firstOrNull()
        var corrected = item?.content?.trim().orEmpty()
        if (corrected.isBlank()) {
            corrected = data.summary?.trim().orEmpty()
        }
        if (corrected.isBlank()) {
            corrected = originalText.trim()
        }
        // 优先使用服务端返回的 is_correct，缺失时按纠正结果是否与原文一致判断
        val isCorrect = item?.metadata?.get("is_correct")?.trim()?.equals("true", ignoreCase = true)
            ?: (corrected == originalText.trim())
        return InlineCorrectionResult(corrected, isCorrect)
    }

    private fun extractInlineTranslation(data: AiAnalyseData): String {
        return data.sections.asSequence()
            .flatMap { it.items.asSequence() }
            .map { it.content.orEmpty().trim() }
            .firstOrNull { !it.isBlank() }
            ?: data.summary?.trim().orEmpty()
    }

    private fun handleRandomTaskEvents(data: AiChatData) {
        val context = randomTaskContext ?: return
        val eventType = resolveRandomTaskEventType(data, context.recordId) ?: return
        // 同一条随机任务记录只处理一次
        if (handledRandomTaskRecordId == context.recordId) return
        // The record is marked before dispatch, so any non-null event type uses up the single
        // handling, even one neither branch matches.
        handledRandomTaskRecordId = context.recordId
        when (eventType) {
            "RANDOM_TASK_COMPLETED" -> viewModel.queryRandomTaskResult(context.recordId)
            "RANDOM_TASK_FAILED" -> handleRandomTaskFailed(context.recordId)
        }
    }

    private fun handleRandomTaskFailed(recordId: Long) {
        reportRandomTaskFinished("failed")
        viewModel.failRandomTask(recordId)
        Toast.makeText(this, R.string.random_task_failed, Toast.LENGTH_SHORT).show()
    }

    private fun isRandomTaskCompleted(data: AiChatData): Boolean {
        // Goals from taskState win only when non-empty; otherwise the top-level goals are used.
        val goals = data.taskState?.goals?.takeIf { it.isNotEmpty() } ?: data.goals
        // An empty goal list would pass all(), so it is checked first and counts as not completed.
        return goals.isNotEmpty() && goals.all { it.completed }
    }

    private fun handleRetryChat(text: String) {
        removeLatestUserMessage(text)
        showRetryChatDialog(text)
    }

    private fun launchSummaryScreen(summaryData: AiSummaryData) {
        ChatEventTracker.ChatAnalytics.trackSummaryCompleted(
            activity = this,
            sessionId = chatAnalyticsSessionId,
            chatMode = "voice",
            entrySource = chatEntrySource
        )
        val intent = ChatSummaryActivity.createIntent(
            context = this,
            summaryData = summaryData,
            sceneTitle = sceneTitle
        )
        summaryResultLauncher.launch(intent)
    }

    private fun hideRecordingOverlayInternal() {
        if (recordingOverlay.visibility != View.VISIBLE) return
        recordingOverlay.apply {
            // Touch handling is turned off at once, before the 150 ms fade ends.
            isClickable = false
            isFocusable = false
        }.animate().alpha(0f).setDuration(150).withEndAction { recordingOverlay.visibility = View.GONE; recordingOverlay.alpha = 1f }.start()
        resetWaveBars()
        shouldCancelRecordingOnRelease = false
        applyCancelUiState(false)
    }
}
