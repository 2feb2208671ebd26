package com.cytavio.torsarex.ui.activity

import analytics.ChatEventTracker
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.d_2
import com.elvishew.xlog.XLog
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ui.component.GuideType
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.util.KvStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import kotlin.math.min
import kotlin.math.sqrt

class VoiceChatActivity : BaseActivity() {
    companion object {
        private val TASK_REVIEW_ACTIONS_DELAY_MS = 30000L
    }


    private var chatAnalyticsSessionId: String? = null
    private var chatEntrySource: String? = null
    private val sessionAudioFiles = mutableListOf<File>()

    // ASR / recording
    private var speechRecognizer: SpeechRecognizer? = null
    private var mediaRecorder: MediaRecorder? = null
    private var currentRecordFile: File? = null
    private var isListening = false
    private var amplitudeJob: Job? = null

    // MediaPlayer / current playing
    private var mediaPlayer: MediaPlayer? = null
    private var currentPlayingId: String? = null
    private lateinit var toolbar: MaterialToolbar
    private lateinit var taskCardView: MaterialCardView
    private lateinit var taskReviewMenuItem: MenuItem
    private var taskReviewDialog: AlertDialog? = null
    private var taskReviewDelayJob: Job? = null
    private var isRecording = false
    private var hasReviewableTask = false

    private fun showSummaryConfirmDialog() {
        d_2.G(
            this, DialogConfig(
                "\u9700\u8981\u5bf9\u672c\u6b21\u5bf9\u8bdd\u8fdb\u884c\u603b\u7ed3\u5417\uff1f", "\u603b\u7ed3\u540e\u4f1a\u751f\u6210\u672c\u6b21\u7ec3\u4e60\u8bb0\u5f55\uff1b\u76f4\u63a5\u9000\u51fa\u5c06\u7ed3\u675f\u5f53\u524d\u5bf9\u8bdd\u3002",
                R.drawable.ic_info, "\u603b\u7ed3", "\u9000\u51fa", null, false, {
                    it.dismiss()
                    ChatEventTracker.trackSummaryClicked(this, chatAnalyticsSessionId, "voice", chatEntrySource)
                    summarizeNow()
                }, { it.dismiss();finish() })
        )
    }

    private fun showTaskGuidesIfNeeded() {
        // Guides are queued only for a visible card and an enabled review item.
        if (taskCardView.isShown) getGuideController().enqueue(GuideType.TASK_CARD) { taskCardView }
        if (hasReviewableTask && taskReviewMenuItem.isEnabled) getGuideController()
            .enqueue(GuideType.TASK_REVIEW) { toolbar.findViewById(R.id.menu_task_review) }
    }

    private fun showTaskReviewDialog() {
        // Only one review dialog at a time.
        if (taskReviewDialog?.isShowing == true) return
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_task_review_loading, null)
        val message = dialogView.findViewById<TextView>(R.id.tvTaskReviewMessage)
        val close = dialogView.findViewById<ImageView>(R.id.btnTaskReviewClose)
        close.setOnClickListener { viewModel.cancelTaskReview() }
        // Back and outside taps cannot close it. The close button cancels the review instead.
        taskReviewDialog = MaterialAlertDialogBuilder(this).setView(dialogView).setCancelable(false).show()
            .apply { window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@VoiceChatActivity, R.color.transparent))) }
        // After 30 s, extra actions appear only if the review is still running.
        taskReviewDelayJob = lifecycleScope.launch { delay(TASK_REVIEW_ACTIONS_DELAY_MS)
            if (viewModel.reviewing.value == true) showDelayedReviewActions(message, close) }
    }

    private fun showVoiceAssistEnableDialog(anchor: View, msg: VoiceMsg, isAi: Boolean) {
        d_2.G(
            this, DialogConfig(
                getString(R.string.voice_assist_enable_title), getString(R.string.voice_assist_enable_message),
                R.drawable.ic_lightbulb, getString(R.string.voice_assist_enable_confirm),
                getString(R.string.voice_assist_enable_cancel), null, false, {
                    KvStore.putBool("voice_assist_mode", true); it.dismiss()
                    // After enabling the mode, reopen the options for the same message.
                    showOptionsPopup(anchor, msg, isAi)
                })
        )
    }

    // region 对话逻辑
    /** 开始对话 */
    private fun startConversation() {
        lifecycleScope.launch {
            updateVoiceFlowProcessing(true)
            try {
                val start = viewModel.startChat()
                // A null start appends nothing.
                if (start != null) {
                    appendAssistantMessage(start.content)
                }
            } finally {
                // The processing indicator is cleared even if startChat throws.
                updateVoiceFlowProcessing(false)
            }
        }
    }

    private fun startListening() {
        if (isListening) return
        isListening = true
        showRecordingOverlay(true)
        val intent = android.content.Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, packageName)
        }
        speechRecognizer?.startListening(intent)
    }

    private fun startLocalRecording() {
        if (isRecording) return
        try {
            val dir = File(cacheDir, "voice_recordings")
            if (!dir.exists()) dir.mkdirs()
            val file = File(dir, "${System.currentTimeMillis()}.m4a")
            // The file joins the session list before the recorder starts, so a failed attempt's
            // file is tracked too.
            sessionAudioFiles.add(file)
            // MediaRecorder(Context) exists only from API 31 (S). Older devices use the deprecated
            // no-arg constructor.
            val rec = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) MediaRecorder(this) else @Suppress("DEPRECATION") MediaRecorder()
            mediaRecorder = rec
            // MediaRecorder needs this order: source, format, encoder, output file, then prepare
            // and start. Otherwise it throws IllegalStateException.
            rec.setAudioSource(MediaRecorder.AudioSource.MIC)
            rec.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            rec.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            rec.setAudioChannels(1)
            rec.setAudioEncodingBitRate(96_000)
            rec.setAudioSamplingRate(44_100)
            rec.setOutputFile(file.absolutePath)
            rec.prepare()
            rec.start()
            isRecording = true
            currentRecordFile = file
            showRecordingOverlay(true)
            // Polled every 60 ms while recording. maxAmplitude peaks in 0..32767 and a read error
            // counts as 0. The square root lifts quiet input, so 8192 gives sqrt(0.25) = 0.5 and
            // 32767 gives 1.0.
            amplitudeJob?.cancel(); amplitudeJob = lifecycleScope.launch { while (isRecording) { val amp = try { mediaRecorder?.maxAmplitude ?: 0 } catch (_: Exception) { 0 }; val norm = if (amp <= 0) 0f else min(1f, sqrt(amp / 32767f)); updateWaveFromLevel(norm); delay(60) } }
        } catch (e: Exception) {
            XLog.e("startLocalRecording error", e)
            Toast.makeText(this, "\u65e0\u6cd5\u5f00\u59cb\u5f55\u97f3", Toast.LENGTH_SHORT).show()
            // Release the half-built recorder and reset the flags, so a later call is not blocked
            // by isRecording.
            try { mediaRecorder?.release() } catch (_: Exception) {}
            mediaRecorder = null; isRecording = false; currentRecordFile = null
        }
    }

    private fun stopCurrentPlayback(clearOnly: Boolean = false) {
        // Stop and release are caught separately, so release still runs when stop throws.
        try { mediaPlayer?.stop() } catch (_: Exception) {}
        try { mediaPlayer?.release() } catch (_: Exception) {}
        mediaPlayer = null
        // With clearOnly, the item's playing state is turned off but currentPlayingId is kept.
        currentPlayingId?.let { updateItemPlaying(it, false) }
        if (!clearOnly) currentPlayingId = null
    }

    private fun stopListening() {
        if (!isListening) return
        try {
            speechRecognizer?.stopListening()
        } catch (e: Exception) {
            XLog.e("stopListening failed", e)
        } finally {
            // The flag and overlay reset even when stopListening throws, so startListening is not
            // locked out.
            isListening = false
            showRecordingOverlay(false)
        }
    }

    private fun stopLocalRecordingAndRunAsr() {
        if (!isRecording) return
        finishLocalRecording()
        // Clear the field before ASR so a new recording never reuses this file.
        val file = currentRecordFile; currentRecordFile = null
        // A missing or zero-length file shows a toast instead of running ASR.
        if (file != null && file.exists() && file.length() > 0) { processAsrWithFile(file) } else { Toast.makeText(this, "\u5f55\u97f3\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show() }
    }

    private fun stopRecognitionOrRecording() {
        // Listening takes precedence, so at most one of the two stop paths runs.
        if (isListening) stopListening() else if (isRecording) stopLocalRecordingAndRunAsr()
    }
}
