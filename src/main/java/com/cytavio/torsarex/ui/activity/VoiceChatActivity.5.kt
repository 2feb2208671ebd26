package com.cytavio.torsarex.ui.activity

import analytics.AnalyticsTracker
import analytics.ChatEventTracker
import android.media.MediaPlayer
import android.speech.SpeechRecognizer
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.android.material.card.MaterialCardView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.manager.PermissionCallbacks
import com.cytavio.torsarex.manager.PermissionRequester
import com.cytavio.torsarex.manager.SoundEffect
import com.cytavio.torsarex.manager.UiSoundEffectManager
import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.network.dto.AiRandomTaskContext
import com.cytavio.torsarex.ui.adapter.VoiceChatAdapter
import com.cytavio.torsarex.ui.component.TaskCardBinder
import java.io.File
import java.util.UUID
import kotlinx.coroutines.launch

class VoiceChatActivity : BaseActivity() {

    companion object {
        const val EXTRA_CHAT_SCENE_TITLE = "chat_scene_title"
        const val EXTRA_CHAT_KEYWORDS = "chat_keywords"
        const val EXTRA_SERVER_SCENE_ID = "server_scene_id"
        const val EXTRA_CHAT_SCENE_IMAGE_URL = "chat_scene_image_url"
        const val EXTRA_RANDOM_TASK_RECORD_ID = "random_task_record_id"
        const val EXTRA_RANDOM_TASK_TASK_ID = "random_task_task_id"
        const val EXTRA_RANDOM_TASK_JSON = "random_task_json"
        const val EXTRA_RANDOM_TASK_COMPLETE_EXPIRES_AT = "random_task_complete_expires_at"
        const val EXTRA_RANDOM_TASK_CONVERSATION_ID = "random_task_conversation_id"
        const val EXTRA_CHAT_ENTRY_SOURCE = "chat_entry_source"
        const val EXTRA_CHAT_ANALYTICS_SESSION_ID = "chat_analytics_session_id"
        const val EXTRA_RANDOM_TASK_ANALYTICS_SESSION_ID = "random_task_analytics_session_id"
    }

    private lateinit var permissionManager: PermissionRequester

    private var sceneTitle: String = ""
    private var keywords: String = ""
    private var serverSceneId: Long = -1L
    private var sceneImageUrl: String = ""
    private var randomTaskContext: AiRandomTaskContext? = null
    private var randomTaskConversationId: String? = null
    private var chatEntrySource: String = ""
    private var chatAnalyticsSessionId: String = ""
    private var randomTaskAnalyticsSessionId: String = ""
    private var hasReportedRandomTaskFinish = false
    private var hasReportedRandomTaskAbandonment = false

    private lateinit var adapter: VoiceChatAdapter

    private var currentPlayingId: String? = null
    private var hasObservedTaskTurn = false
    private var initialTaskGuidesPrepared = false
    private var lastTaskTurnIndex = 0

    private fun resetWaveBars() {
        // One height per bar; waveBarViews must hold at most seven views.
        val baseHeights = intArrayOf(12, 14, 18, 24, 18, 14, 12)
        waveBarViews.forEachIndexed { index, view ->
            view.layoutParams = view.layoutParams.apply { height = dpToPx(baseHeights[index]) }
            view.alpha = 0.6f
        }
    }

    private fun readChatSceneArgs() {
        sceneTitle = intent.getStringExtra(EXTRA_CHAT_SCENE_TITLE).orEmpty()
        keywords = intent.getStringExtra(EXTRA_CHAT_KEYWORDS).orEmpty()
        serverSceneId = intent.getLongExtra(EXTRA_SERVER_SCENE_ID, -1L)
        sceneImageUrl = intent.getStringExtra(EXTRA_CHAT_SCENE_IMAGE_URL).orEmpty()
        randomTaskContext = readRandomTaskContext()
        randomTaskConversationId = intent.getStringExtra(EXTRA_RANDOM_TASK_CONVERSATION_ID)
        // With no explicit source, the presence of a task context decides between "random_task"
        // and "unknown".
        chatEntrySource = intent.getStringExtra(EXTRA_CHAT_ENTRY_SOURCE)
            ?: if (randomTaskContext != null) "random_task" else "unknown"
        // A fresh id is made when none is passed, so every chat event from this screen shares one
        // session id.
        chatAnalyticsSessionId = intent.getStringExtra(EXTRA_CHAT_ANALYTICS_SESSION_ID) ?: UUID.randomUUID().toString()
        randomTaskAnalyticsSessionId = intent.getStringExtra(EXTRA_RANDOM_TASK_ANALYTICS_SESSION_ID).orEmpty()
    }

    private fun readRandomTaskContext(): AiRandomTaskContext? {
        val recordId = intent.getLongExtra(EXTRA_RANDOM_TASK_RECORD_ID, -1L)
        val taskId = intent.getLongExtra(EXTRA_RANDOM_TASK_TASK_ID, -1L)
        // Both ids must be positive; an absent extra reads as -1, so there is then no task
        // context.
        if (recordId <= 0L || taskId <= 0L) return null
        return AiRandomTaskContext(
            recordId,
            taskId,
            intent.getStringExtra(EXTRA_RANDOM_TASK_JSON),
            intent.getStringExtra(EXTRA_RANDOM_TASK_COMPLETE_EXPIRES_AT)
        )
    }

    private fun reportChatStarted() {
        ChatEventTracker.trackSessionStarted(
            this,
            chatAnalyticsSessionId,
            "voice",
            chatEntrySource
        )
        if (randomTaskContext != null) {
            ChatEventTracker.trackRandomTask(
                this,
                "random_task_chat_started",
                randomTaskAnalyticsSessionId,
                "voice",
                emptyMap()
            )
        }
    }

    private fun reportRandomTaskAbandoned() {
        // Reports only while the activity is finishing, never after a finish report, and at most
        // once.
        if (!isFinishing || hasReportedRandomTaskFinish || hasReportedRandomTaskAbandonment) return
        hasReportedRandomTaskAbandonment = true
        ChatEventTracker.trackRandomTask(
            this,
            "random_task_abandoned",
            randomTaskAnalyticsSessionId,
            "voice",
            emptyMap()
        )
    }

    private fun reportRandomTaskFinished(result: String) {
        if (hasReportedRandomTaskFinish) return
        // Set before the blank-id check, so even when no event is sent, a later abandonment report
        // is suppressed.
        hasReportedRandomTaskFinish = true
        val extra = mapOf("result" to result)
        if (randomTaskAnalyticsSessionId.isNotBlank()) {
            AnalyticsTracker.trackEvent(
                this,
                "random_task_finished",
                mapOf(
                    "random_task_session_id" to randomTaskAnalyticsSessionId,
                    "chat_mode" to "voice"
                ) + extra
            )
        }
    }

    private fun requestHintSuggestion() {
        val latestAssistantReply = viewModel.latestAssistantText().trim()
        // Does nothing without an assistant reply to analyse or while a voice turn is in progress.
        if (latestAssistantReply.isBlank() || isVoiceFlowBusy()) return

        ChatEventTracker.trackHintClicked(
            this,
            chatAnalyticsSessionId,
            "voice",
            chatEntrySource
        )
        lifecycleScope.launch {
            // A null result ends quietly; only an empty hint shows the toast.
            val data = viewModel.fetchAnalyse(4, latestAssistantReply) ?: return@launch
            val hintText = extractInlineTranslation(data)
            if (hintText.isBlank()) {
                Toast.makeText(this@VoiceChatActivity, "暂无提示内容", Toast.LENGTH_SHORT).show()
                return@launch
            }
            showHintPopup(hintText)
        }
    }

    private fun requestRecordAndStart() {
        // Prefers the platform recognizer and falls back to local recording when none is
        // available.
        if (permissionManager.hasPermissions(PermissionRequester.AUDIO_PERMISSIONS)) {
            if (SpeechRecognizer.isRecognitionAvailable(this)) {
                ensureSpeechRecognizer()
                startListening()
            } else {
                startLocalRecording()
            }
            return
        }

        permissionManager.requestPermissions(object : PermissionCallbacks {
            override fun onPermissionsGranted(permissions: List<String>) {
                // Granting does not start recording; the user has to press again, and the overlay
                // is hidden in every outcome.
                Toast.makeText(this@VoiceChatActivity, "录音权限已授予，请再次按住开始录音", Toast.LENGTH_SHORT).show()
                showRecordingOverlay(false)
            }

            override fun onPermissionsDenied(permissions: List<String>) {
                Toast.makeText(this@VoiceChatActivity, R.string.permission_audio_denied, Toast.LENGTH_SHORT).show()
                showRecordingOverlay(false)
            }

            override fun onPermissionsPermanentlyDenied(permissions: List<String>) {
                Toast.makeText(this@VoiceChatActivity, R.string.permission_audio_denied, Toast.LENGTH_SHORT).show()
                showRecordingOverlay(false)
            }
        })
    }

    private var goalSoundPlayer: MediaPlayer? = null

    /**
     * Plays only when a turn is newer than any seen and it completed goals. With a baseline of 3,
     * turn 4 with a new goal plays, and turn 4 arriving again does not.
     */
    private fun playGoalCompletedSoundIfNeeded(data: AiChatData) {
        // The first observed turn only sets the baseline index.
        if (!hasObservedTaskTurn) {
            hasObservedTaskTurn = true
            lastTaskTurnIndex = data.turnIndex
            return
        }
        val shouldPlayGoalSound = data.turnIndex > lastTaskTurnIndex && data.newlyCompletedGoalIds.isNotEmpty()
        // Takes the max so an older turn arriving late cannot lower the baseline and let a
        // repeated turn play again.
        lastTaskTurnIndex = maxOf(lastTaskTurnIndex, data.turnIndex)
        if (!shouldPlayGoalSound) return
        playGoalCompletedSound()
    }

    /**
     * Releases any earlier player first, so at most one goal sound is held at a time.
     */
    private fun playGoalCompletedSound() {
        try {
            goalSoundPlayer?.release()
            val player = MediaPlayer()
            val afd = assets.openFd("right.mp3")
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            // The descriptor is only needed while the data source is set, so it is closed before
            // prepare.
            afd.close()
            player.setOnCompletionListener {
                player.release()
                // A later call may already have replaced the field with a newer player; only clear
                // it if it still holds this one.
                if (goalSoundPlayer === player) {
                    goalSoundPlayer = null
                }
            }
            player.prepare()
            player.start()
            goalSoundPlayer = player
        } catch (_: Exception) {
            goalSoundPlayer?.release()
            goalSoundPlayer = null
        }
    }

    private fun playTaskFinishSound() {
        UiSoundEffectManager.play(this, SoundEffect.TASK_FINISH)
    }

    private fun prepareInitialTaskGuides() {
        showTaskGuidesIfNeeded()
        // Task guides are re-checked on every render, but message guides are set up only once.
        if (initialTaskGuidesPrepared) return
        initialTaskGuidesPrepared = true
        showMessageGuidesWhenReady()
    }

    private fun processAsrWithFile(audioFile: File) {
        val pendingMessage = createPendingVoiceMessage(audioFile)
        // The pending message is shown before recognition starts so the user sees it at once; its
        // id is used to update it later.
        uiMessages.add(pendingMessage)
        submitVoiceMessages()
        recognizeAndSendVoiceMessage(pendingMessage.id, audioFile)
    }

    private fun recognizeAndSendVoiceMessage(messageId: String, audioFile: File) {
        lifecycleScope.launch {
            updateVoiceFlowProcessing(true)
            val recognizedText = viewModel.asrRecognize(audioFile)
            // A null or blank transcript counts as a failure.
            if (recognizedText.isNullOrBlank()) {
                handleAsrFailure(messageId)
                return@launch
            }
            handleAsrSuccess(messageId, recognizedText)
        }
    }

    private fun removeLatestUserMessage(text: String) {
        // Only the most recent matching user message is removed; with no match nothing changes.
        val index = uiMessages.indexOfLast { msg ->
            msg.role == "user" && msg.text == text
        }
        if (index < 0) return

        uiMessages.removeAt(index)
        // Submits a copy so the adapter never holds the list that is mutated here.
        adapter.submitList(uiMessages.toList())
    }

    private fun renderTaskCard(data: AiChatData) {
        // Goals from taskState win only when non-empty; otherwise the top-level goals are used.
        val goals = data.taskState?.goals?.takeIf { it.isNotEmpty() } ?: data.goals
        val scenarioCn = data.taskState?.scenarioCn ?: data.scenarioCn.orEmpty()

        // Runs before binding so the turn baseline is updated on every render.
        playGoalCompletedSoundIfNeeded(data)

        taskCardController.bindTask(
            scenarioCn,
            goals,
            data.isFinished,
            data.turnsRemaining
        )

        // Posted so the guides run after the card has been laid out.
        taskCardView.post { prepareInitialTaskGuides() }
    }

    private lateinit var waveBarViews: List<View>
    private lateinit var taskCardView: MaterialCardView
    private val uiMessages = mutableListOf<VoiceMsg>()

    private lateinit var taskCardController: TaskCardBinder

}
