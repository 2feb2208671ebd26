package com.cytavio.torsarex.ui.activity

import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.ui.adapter.VoiceChatAdapter
import com.cytavio.torsarex.ui.component.BackgroundImageLoader
import com.cytavio.torsarex.ui.component.TaskCardBinder
import kotlinx.coroutines.launch
import java.io.File
import java.util.UUID

class VoiceChatActivity : BaseActivity() {

    private lateinit var toolbar: MaterialToolbar
    private lateinit var taskCardView: MaterialCardView
    private lateinit var recyclerView: RecyclerView
    private lateinit var btnHint: TextView
    private lateinit var btnHoldToSpeak: MaterialButton

    private lateinit var adapter: VoiceChatAdapter
    private lateinit var taskCardController: TaskCardBinder
    private lateinit var sceneBackgroundController: BackgroundImageLoader
    private lateinit var taskReviewMenuItem: MenuItem

    private val uiMessages = mutableListOf<VoiceMsg>()

    private var sceneImageUrl: String? = null

    private fun resolveMessageGuideTarget(messageId: String, role: String): View? {
        // Searches from the end, so if two entries share an id, the later one is used. Returns
        // null when the id is not in the list.
        val index = adapter.currentList.indexOfLast { it.id == messageId }
        if (index < 0) return null
        // Null also when the row has no bound view holder, for example while it is scrolled off
        // screen. Only an exact "assistant" role matches an AI bubble. Any other role is treated
        // as a user bubble.
        return when (val holder = recyclerView.findViewHolderForAdapterPosition(index)) {
            is VoiceChatAdapter.AiVH -> if (role == "assistant") holder.bubble else null
            is VoiceChatAdapter.UserVH -> if (role != "assistant") holder.bubble else null
            else -> null
        }
    }

    /**
     * Order of precedence: a completed event for this record, then the completion flag on data,
     * then a failed event for this record. Null events count as an empty list. Returns null when
     * none of these apply.
     */
    private fun resolveRandomTaskEventType(data: AiChatData, recordId: Long): String? {
        val events = data.events.orEmpty()
        val forRecord = events.filter { it.recordId == recordId }
        val completed = forRecord.firstOrNull { it.type == "RANDOM_TASK_COMPLETED" }
        if (completed != null) return completed.type
        if (isRandomTaskCompleted(data)) return "RANDOM_TASK_COMPLETED"
        val failed = forRecord.firstOrNull { it.type == "RANDOM_TASK_FAILED" }
        return failed?.type
    }

    /**
     * Only FAILED messages with a non-blank audio path are retried. If the file is missing, a
     * toast is shown and the message stays FAILED.
     */
    private fun retryFailedAsrMessage(message: VoiceMsg) {
        if (message.asrState != VoiceAsrState.FAILED) return
        val audioPath = message.audioPath
        if (audioPath.isNullOrBlank()) return
        val file = File(audioPath)
        if (!file.exists()) {
            Toast.makeText(this, "原始语音文件不存在，无法重试", Toast.LENGTH_SHORT).show()
            return
        }
        // Switching to RECOGNIZING first means a second tap during recognition stops at the FAILED
        // check above.
        updateVoiceMessage(message.id) { it.copy(asrState = VoiceAsrState.RECOGNIZING) }
        recognizeAndSendVoiceMessage(message.id, file)
    }

    private fun retryFailedVoiceInput(text: String) {
        sendUserTextAndReply(text)
    }

    /**
     * With auto = true no user bubble is added, but the text is still sent and answered.
     */
    private fun sendUserTextAndReply(text: String, auto: Boolean = false) {
        if (!auto) {
            val id = UUID.randomUUID().toString()
            uiMessages.add(VoiceMsg(id, "user", text, null))
            submitVoiceMessages()
        }
        lifecycleScope.launch {
            updateVoiceFlowProcessing(true)
            viewModel.sendUserText(text)
            // The finally block clears the processing flag even if the chat or TTS step throws or
            // the coroutine is cancelled.
            try {
                callChatThenTts()
            } finally {
                updateVoiceFlowProcessing(false)
            }
        }
    }

    private fun sendUserVoiceAndReply(recognizedText: String) {
        val id = UUID.randomUUID().toString()
        uiMessages.add(VoiceMsg(id, "user", recognizedText, null))
        submitVoiceMessages()
        // Unlike the text path, the voice text is handed to the view model before the coroutine
        // starts.
        viewModel.sendUserVoice(recognizedText)
        lifecycleScope.launch {
            updateVoiceFlowProcessing(true)
            try {
                callChatThenTts()
            } finally {
                updateVoiceFlowProcessing(false)
            }
        }
    }

    private fun setupSceneBackground() {
        sceneBackgroundController.loadImage(sceneImageUrl)
    }

    private fun setupTaskReviewMenu() {
        // Assigns taskReviewMenuItem, so this must run before anything reads that lateinit field.
        toolbar.menu.add(0, R.id.menu_task_review, 0, R.string.chat_task_review).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
            setOnMenuItemClickListener {
                viewModel.reviewTask()
                true
            }
            taskReviewMenuItem = this
        }
    }

    private fun setupViews() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = "语音对话"
        // Navigation opens the summary confirmation instead of leaving directly.
        toolbar.setNavigationOnClickListener { showSummaryConfirmDialog() }

        setupTaskReviewMenu()

        taskCardView = findViewById(R.id.cardTask)
        val ivChatBackground: ImageView = findViewById(R.id.ivChatBackground)
        sceneBackgroundController = BackgroundImageLoader(ivChatBackground)
        taskCardController = createTaskCardController()

        recyclerView = findViewById(R.id.recyclerVoiceChat)
        btnHint = findViewById(R.id.btnHint)
        btnHoldToSpeak = findViewById(R.id.btnHoldToSpeak)
        bindRecordingOverlayViews()

        adapter = VoiceChatAdapter(
            onPlayAudio = { msg ->
                if (!msg.audioPath.isNullOrBlank()) playAudioFor(msg)
                else Toast.makeText(this, "暂无可播放的音频", Toast.LENGTH_SHORT).show()
            },
            onRetryAsr = { msg -> retryFailedAsrMessage(msg) },
            onMessageLongPress = { anchor, msg, _, isAi ->
                handleMessageLongClick(anchor = anchor, msg = msg, isAi = isAi)
            },
        )
        updateHintButtonState()
        recyclerView.adapter = adapter
        val lm = LinearLayoutManager(this)
        // 消息数较少时从顶部开始显示，不要贴到屏幕底部
        lm.stackFromEnd = false
        // 保持消息顺序从上到下
        lm.reverseLayout = false
        recyclerView.layoutManager = lm

        // 避免局部项的 change 动画导致整表侧滑/动画
        (recyclerView.itemAnimator as? androidx.recyclerview.widget.SimpleItemAnimator)?.supportsChangeAnimations =
            false
        (recyclerView.itemAnimator as? androidx.recyclerview.widget.SimpleItemAnimator)?.changeDuration =
            0L

        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                }
        })

        findViewById<View>(android.R.id.content).viewTreeObserver.addOnGlobalLayoutListener {
        }

        // Hold-to-talk
        btnHoldToSpeak.setOnTouchListener { _, event ->
            onHoldToSpeakTouch(event)
        }
        // Add click handler for switching between voice and keyboard input
        btnHint.setOnClickListener {
            // The same button toggles modes: in voice mode it opens the text dialog, otherwise it
            // returns to voice mode.
            if (currentInputMode == InputMode.VOICE) {
                showTextInputDialog()
            } else {
                switchToVoiceMode()
            }
        }

        btnHoldToSpeak.post {
        }

    }

}
