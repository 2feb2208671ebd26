package com.cytavio.torsarex.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.speech.SpeechRecognizer
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.elvishew.xlog.XLog
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.manager.PermissionRequester
import com.cytavio.torsarex.network.dto.AiRandomTaskContext
import com.cytavio.torsarex.ui.adapter.VoiceChatAdapter
import com.cytavio.torsarex.ui.component.BackgroundImageLoader
import com.cytavio.torsarex.ui.component.ChatFeatureGuideManager
import com.cytavio.torsarex.ui.component.ElevatingCardHighlighter
import com.cytavio.torsarex.ui.component.TaskCardBinder
import com.cytavio.torsarex.viewmodel.VoiceChatViewModel
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VoiceChatActivity : BaseActivity() {
    private companion object {
        const val TASK_REVIEW_CLOSE_DELAY_MS = 30_000L
        const val RANDOM_TASK_COMPLETED = "RANDOM_TASK_COMPLETED"
        const val RANDOM_TASK_FAILED = "RANDOM_TASK_FAILED"
    }

    val viewModel: VoiceChatViewModel by viewModels()

    // UI
    private val guideController by lazy { ChatFeatureGuideManager(this) }
    private lateinit var toolbar: MaterialToolbar
    private lateinit var recyclerView: RecyclerView
    internal lateinit var btnHoldToSpeak: MaterialButton
    private lateinit var taskCardView: MaterialCardView
    private lateinit var adapter: VoiceChatAdapter
    private var btnHint: TextView? = null

    private lateinit var recordingOverlay: View
    private lateinit var recordingPanel: View
    private lateinit var cancelActionZone: View
    private lateinit var tvRecordingTitle: TextView
    private lateinit var tvRecordingHint: TextView
    private lateinit var tvCancelTitle: TextView
    private lateinit var tvCancelSubtitle: TextView
    private lateinit var tvCancelBadge: TextView
    private lateinit var waveBarViews: List<View>
    private var hintPopupWindow: PopupWindow? = null
    private var popupWindow: PopupWindow? = null
    private var taskReviewMenuItem: MenuItem? = null        // 确认任务完成菜单项
    private var taskReviewDialog: AlertDialog? = null
    private var taskReviewDelayJob: Job? = null
    private var amplitudeJob: Job? = null
    private var sceneBackgroundController: BackgroundImageLoader? = null
    private var taskCardController: TaskCardBinder? = null

    // Services
    private var permissionManager: PermissionRequester? = null
    private var speechRecognizer: SpeechRecognizer? = null
    private var mediaRecorder: MediaRecorder? = null

    // State
    private var sceneTitle: String = ""
    /**
     * -1 is the getLongExtra default and means no server scene id was passed.
     */
    private var serverSceneId: Long = -1
    private var keywords: String = ""
    private var sceneImageUrl: String = ""
    private var chatEntrySource: String = "unknown"
    private var chatAnalyticsSessionId: String = ""
    private var randomTaskAnalyticsSessionId: String = ""
    private var randomTaskContext: AiRandomTaskContext? = null
    private var randomTaskConversationId: String? = null
    private var handledRandomTaskRecordId: Long? = null
    private var hasReportedRandomTaskFinish = false
    private var hasReportedRandomTaskAbandonment = false
    private var isKeyboardOpen = false
    private var hasReviewableTask = false
    internal var isVoiceFlowProcessing = false
    private var hasObservedTaskTurn = false
    private var lastTaskTurnIndex = 0
    private var hasPendingMessageGuide = false
    private var isChatEnded = false
    private var initialTaskGuidesPrepared = false // 标记初始任务引导是否已准备，避免重复触发
    private var isRecording = false
    private var isListening = false
    private var ignoreRecognitionResult = false
    private var shouldCancelRecordingOnRelease = false
    private var currentRecordFile: File? = null
    private var currentPlayingId: String? = null

    // Data
    private val uiMessages = mutableListOf<VoiceMsg>()
    private val sessionAudioFiles = mutableListOf<File>()
    private var mediaPlayer: MediaPlayer? = null
    private var goalSoundPlayer: MediaPlayer? = null

    /**
     * Only RESULT_OK from the summary screen closes this chat as well; any other result leaves the
     * user back in the conversation.
     */
    private val summaryResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) finish()
    }

    override fun initData() {
        val sceneTitle = intent.getStringExtra("SCENE_TITLE") ?: ""
        keywords = intent.getStringExtra("SCENE_KEYWORDS") ?: ""
           serverSceneId = intent.getLongExtra("SERVER_SCENE_ID", -1L)
       sceneImageUrl = intent.getStringExtra("SCENE_IMAGE_URL").orEmpty()
        chatEntrySource = intent.getStringExtra("CHAT_ENTRY_SOURCE") ?: "unknown"
        // A new analytics session id is generated each time the data is initialised.
        chatAnalyticsSessionId = UUID.randomUUID().toString()
        viewModel.setTaskMode(intent.getStringExtra("TASK_MODE").orEmpty())
        // A missing extra, or one of another type, gives a null context through the safe cast.
        viewModel.setRandomTaskContext(intent.getSerializableExtra("RANDOM_TASK_CONTEXT") as? AiRandomTaskContext)
        randomTaskConversationId = intent.getStringExtra("RANDOM_TASK_CONVERSATION_ID")
           setScenePageTitle(sceneTitle)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        // Leaving is blocked while a turn is Sending. Otherwise the user chooses between saving
        // the draft, discarding it, or staying.
        toolbar = bindTopBar(
            titleTextViewId = R.id.tvVoiceChatTitle,
            navigationIconRes = R.drawable.ic_arrow_back,
            onNavigationClick = {
                if (viewModel.status.value == VoiceChatStatus.Sending) {
                    Toast.makeText(this@VoiceChatActivity, "当前回合处理中, 暂时不能退出", Toast.LENGTH_SHORT).show()
                    return@bindTopBar
                }
                AlertDialog.Builder(this@VoiceChatActivity)
                    .setMessage("是否保存本次草稿?")
                    .setPositiveButton("保存草稿并退出") { _, _ ->
                        lifecycleScope.launch {
                            showProgressDialog("正在保存草稿")
                            val saved = viewModel.saveDraft()
                            if (saved) {
                                XLog.d("Draft saved successfully before exit")
                            } else {
                                XLog.w("Failed to save draft before exit")
                            }
                            // The dialog is dismissed and the screen finishes whether or not the
                            // save succeeded; a failure is only logged.
                            dismissProgressDialog()
                            finish()
                        }
                    }
                    .setNegativeButton("直接退出") { _, _ ->
                        lifecycleScope.launch {
                            // Exiting without saving deletes the pending draft session before
                            // finishing.
                            viewModel.deletePendingDraftSession()
                            finish()
                        }
                    }
                    .setNeutralButton("取消", null)
                    .show()
            }
        )
        toolbar.minimumHeight = dp(64)
           applyTitleFormatting(installScenePageTitleObserver())

        toolbar.inflateMenu(R.menu.menu_chat)
        btnHint = toolbar.findViewById<TextView>(R.id.tvHintChip)
        // 获取任务review菜单项
        taskReviewMenuItem = toolbar.menu.findItem(R.id.action_task_review)
        btnHint?.setOnClickListener { showHintPopup() }
        setupToolbarPopup()
        updateHintButtonState()

        // 根据 hasReviewableTask 决定是否显示药丸外框
        if (hasReviewableTask && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getDrawable(id, theme) requires API 21, hence the version check.
            taskReviewMenuItem?.actionView?.background = resources.getDrawable(R.drawable.bg_fab_view_list, theme)
        }

        recyclerView = findViewById(R.id.rvVoiceMessages)
        btnHoldToSpeak = findViewById(R.id.btnHoldToSpeak)
        taskCardView = findViewById(R.id.cardTaskProgress)
        bindRecordingOverlayViews()

                        initializeTaskCardView()
          sceneBackgroundController = BackgroundImageLoader(this).also {
           it.apply(trimmedText(sceneImageUrl))
        }

        adapter = VoiceChatAdapter(uiMessages, ::onVoiceClicked)
        // stackFromEnd keeps a short conversation anchored at the bottom, next to the speak
        // button.
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this).apply { stackFromEnd = true }
        recyclerView.adapter = adapter
        // Messages are updated in place through copy(), for recognition state, audio path and
        // playing flag. A zero change duration redraws them without a crossfade.
        recyclerView.itemAnimator?.changeDuration = 0L
        installBottomHorizontalInsets(btnHoldToSpeak)
        installHoldToSpeakBottomPadding()

        // Returning true on ACTION_DOWN is what makes the button receive the MOVE, UP and CANCEL
        // events of the same gesture. Once the chat has ended, every event is consumed and
        // ignored.
        btnHoldToSpeak.setOnTouchListener { v: View, event: MotionEvent ->
               if (viewModel.isChatEnded) {
               return@setOnTouchListener true
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    beginRecordingGesture()
                    btnHoldToSpeak.isPressed = true
                    onVoiceStartClick()
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // If no listening or recording session started on ACTION_DOWN, the rest of the
                    // gesture is left unhandled.
                    if (!isRecordingSessionActive()) {
                        return@setOnTouchListener false
                    }
                    val shouldCancel = shouldCancelRecording(event.rawX, event.rawY)
                    // The cancel UI is only reapplied when the finger crosses the zone boundary,
                    // so the scale animation is not restarted on every move event.
                    if (shouldCancel != shouldCancelRecordingOnRelease) {
                        applyCancelUiState(shouldCancel)
                        if (shouldCancel) {
                            showVoiceCancelHint()
                        }
                    }
                    true
                }
                MotionEvent.ACTION_UP -> {
                       if (!isRecordingSessionActive()) {
                        return@setOnTouchListener false
                    }
                    // The touch listener consumes the event, so the click is forwarded here for
                    // accessibility services.
                    v.performClick()
                    btnHoldToSpeak.isPressed = false
                    // The release position is re-tested rather than trusting
                    // shouldCancelRecordingOnRelease, so a lift inside the cancel zone always
                    // cancels, even without a preceding MOVE.
                    val shouldCancel = shouldCancelRecording(event.rawX, event.rawY)
                    if (shouldCancel) {
                        cancelRecognitionOrRecording()
                    } else {
                        stopRecordingWithSend()
                    }
                    shouldCancelRecordingOnRelease = false
                    true
                }
                // A system-cancelled gesture, such as a parent intercepting the touch, always
                // discards the recording and never sends it.
                MotionEvent.ACTION_CANCEL -> {
                       if (!isRecordingSessionActive()) {
                        return@setOnTouchListener false
                    }
                    btnHoldToSpeak.isPressed = false
                    cancelRecognitionOrRecording()
                    shouldCancelRecordingOnRelease = false
                    true
                }
                else -> false
            }
        }

        // Service Binding
        lifecycle.addObserver(getMediaManager())
        lifecycle.addObserver(getFileDownloadManager())

        // 注册键盘监听器
        setupKeyboardListener()

        permissionManager = PermissionRequester(this, ::onAudioPermissionChanged)
    }

    /**
     * The padding is captured once, before any insets arrive, so repeated inset dispatches do not
     * stack. With a bottom padding of 16px and a 48px navigation bar, every pass yields 64px, not
     * 64 and then 112.
     */
    private fun installHoldToSpeakBottomPadding() {
        val targetView = btnHoldToSpeak
        val initialPadding = Rect(
            targetView.paddingLeft,
            targetView.paddingTop,
            targetView.paddingRight,
            targetView.paddingBottom
        )
        ViewCompat.setOnApplyWindowInsetsListener(targetView) { insetView, insets ->
            val navigationBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            insetView.setPadding(
                initialPadding.left,
                initialPadding.top,
                initialPadding.right,
                initialPadding.bottom + navigationBar.bottom
            )
            insets
        }
        // This forces a dispatch in case the window insets were already delivered before the
        // listener was attached.
        ViewCompat.requestApplyInsets(targetView)
    }

    /**
     * Per-gesture flags are reset so that a cancel from the previous gesture cannot suppress this
     * gesture's recognition result.
     */
    private fun beginRecordingGesture() {
        ignoreRecognitionResult = false
        shouldCancelRecordingOnRelease = false
        applyCancelUiState(false)
    }

    private fun bindRecordingOverlayViews() {
        recordingOverlay = findViewById(R.id.recordingOverlay)
        recordingPanel = findViewById(R.id.recordingPanel)
        cancelActionZone = findViewById(R.id.layoutCancelAction)
        tvRecordingTitle = findViewById(R.id.tvRecordingTitle)
        tvRecordingHint = findViewById(R.id.tvRecordingHint)
        tvCancelTitle = findViewById(R.id.tvCancelTitle)
        tvCancelSubtitle = findViewById(R.id.tvCancelSubtitle)
        tvCancelBadge = findViewById(R.id.tvCancelBadge)
        waveBarViews = listOf(
            findViewById(R.id.bar1), findViewById(R.id.bar2), findViewById(R.id.bar3), findViewById(R.id.bar4),
            findViewById(R.id.bar5), findViewById(R.id.bar6), findViewById(R.id.bar7)
        )
        applyCancelUiState(false)
    }

    private fun isRecordingSessionActive(): Boolean = isListening || isRecording

    /**
     * This writes shouldCancelRecordingOnRelease as well as the visuals. The MOVE handler compares
     * against that flag to detect boundary crossings.
     */
    private fun applyCancelUiState(shouldCancel: Boolean) {
        shouldCancelRecordingOnRelease = shouldCancel
        updateRecordingTexts(shouldCancel)
        cancelActionZone.setBackgroundResource(
            if (shouldCancel) R.drawable.bg_voice_cancel_zone_active else R.drawable.bg_voice_cancel_zone_normal
        )
        tvCancelBadge.setBackgroundResource(
            if (shouldCancel) R.drawable.bg_voice_cancel_badge_active else R.drawable.bg_voice_cancel_badge_normal
        )
        val targetScale = if (shouldCancel) 1.04f else 1f
        cancelActionZone.animate()
            .scaleX(targetScale)
            .scaleY(targetScale)
            .setDuration(120L)
            .start()
    }

    /**
     * This is idempotent: the finish sound, the disabled button and the footer are applied only
     * once, until draft deletion resets isChatEnded.
     */
    private fun applyChatEndedState() {
        if (isChatEnded) {
            return
        }
        isChatEnded = true
        playTaskFinishSound()
        btnHoldToSpeak.isEnabled = false
        btnHoldToSpeak.text = "本轮任务已结束"
        updateHintButtonState()
        updateTaskReviewMenu(viewModel.reviewing.value)
        adapter.hasEndFooter = true
        adapter.notifyDataSetChanged()
        // The scroll is posted so it runs after the full rebind. The last position is then the end
        // footer that was just enabled.
        recyclerView.post {
            recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
    }

    /**
     * Listening takes precedence over local recording. The toast appears only when a session was
     * actually active.
     */
    private fun cancelRecognitionOrRecording() {
        if (!isRecordingSessionActive()) {
            return
        }
        when {
            isListening -> cancelListening()
            isRecording -> cancelLocalRecording()
            else -> showRecordingOverlay(false)
        }
        Toast.makeText(this, "已取消本次录音", Toast.LENGTH_SHORT).show()
    }

    /**
     * The recording is finished before its file is deleted. The reference is then dropped so the
     * cancelled clip is not reused.
     */
    private fun cancelLocalRecording() {
        if (!isRecording) return
        finishLocalRecording()
        deleteRecordingFile(currentRecordFile)
        currentRecordFile = null
    }

    /**
     * A false return from delete() is not checked; only thrown exceptions are logged.
     */
    private fun deleteRecordingFile(file: File?) {
        if (file != null && file.exists()) {
            try {
                file.delete()
            } catch (e: Exception) {
                XLog.w("deleteRecordingFile failed", e)
            }
        }
    }

    /**
     * ignoreRecognitionResult is set before cancel() so that a result arriving late is dropped.
     * The finally block clears the state even if cancel() throws.
     */
    private fun cancelListening() {
        if (!isListening) return
        ignoreRecognitionResult = true
        try {
            speechRecognizer?.cancel()
        } catch (e: Exception) {
            XLog.e("cancelListening failed", e)
        } finally {
            isListening = false
            showRecordingOverlay(false)
        }
    }

    /**
     * Raw screen coordinates are compared against the zone's on-screen rectangle, so the parent
     * layout's scroll or offset does not matter.
     */
    private fun shouldCancelRecording(rawX: Float, rawY: Float): Boolean {
        val rect = Rect()
        cancelActionZone.getGlobalVisibleRect(rect)
        return rect.contains(rawX.toInt(), rawY.toInt())
    }

    private fun showVoiceCancelHint() {
    }

    private fun setupToolbarPopup() {
        val popupView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_popup, null)
        popupWindow = PopupWindow(
            popupView,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Being focusable and touchable outside, together with a non-null background, lets a
            // tap outside or Back dismiss the popup.
            isOutsideTouchable = true
            isFocusable = true
            elevation = dp(8f).toFloat()
            setBackgroundDrawable(resources.getDrawable(android.R.color.transparent, theme))
        }

        // 设置popup菜单项点击事件
        val checkTaskCompleteButton = popupView.findViewById<TextView>(R.id.btnCheckTaskComplete)
        val deleteDraftButton = popupView.findViewById<TextView>(R.id.btnDeleteDraft)
        val viewListButton = popupView.findViewById<TextView>(R.id.btnViewList)

        // 任务review按钮不在popup菜单中显示
        checkTaskCompleteButton.visibility = View.GONE

        deleteDraftButton.setOnClickListener {
            XLog.d("delete draft button clicked")
            // Deleting is refused while a turn is being sent or the voice flow is still
            // processing, so an in-flight reply cannot land in a cleared session.
            if (viewModel.status.value == VoiceChatStatus.Sending || isVoiceFlowProcessing) {
                Toast.makeText(this, "当前回合处理中，暂时不能删除草稿", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // There is nothing to delete only when there are no messages and no pending session
            // id.
            if (adapter.itemCount <= 0 && viewModel.pendingSessionId.isNullOrEmpty()) {
                Toast.makeText(this, "当前暂无可删除的草稿", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The positive listener is replaced after show(), because getButton returns null
            // before that. This also removes the automatic dismiss, hence the explicit dismiss()
            // below.
            AlertDialog.Builder(this)
                .setTitle("删除草稿")
                .setMessage("确定删除本次草稿吗？删除后本次录音和文字草稿都不会保留。")
                .setPositiveButton("删除", null)
                .setNegativeButton("取消", null)
                .show()
                .also { dialog ->
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
                        dialog.dismiss()
                        dismissToolbarPopup(animated = true)
                        // Every piece of chat state is reset so the screen behaves like a fresh
                        // session. Clearing isChatEnded lets applyChatEndedState run again later.
                        viewModel.deletePendingDraftSession()
                        adapter.updateMessages(emptyList())
                        uiMessages.clear()
                        sessionAudioFiles.clear()
                        clearTaskReviewFlag()
                        isChatEnded = false
                        adapter.hasReviewDivider = false
                        adapter.reviewDividerPosition = -1
                        adapter.hasEndFooter = false
                        adapter.assistantAvatarRes = R.drawable.ic_ai_head_portrait
                        btnHoldToSpeak.isEnabled = true
                        btnHoldToSpeak.text = "长按说话"
                        updateHintButtonState()
                        Toast.makeText(this, "草稿已删除", Toast.LENGTH_SHORT).show()
                    }
                }
        }

        viewListButton.setOnClickListener {
            XLog.d("view list button clicked")
            openConversationDetailFromList(isReadOnly = false)
        }

        // 让toolbar中的taskReviewButton的actionView直接响应点击事件
        taskReviewMenuItem?.actionView?.setOnClickListener { v ->
            XLog.d("task review button clicked")

            // The same hasReviewableTask branch also appears in the menu item listener below. Both
            // entry points must stay in step.
            if (hasReviewableTask) {
                // 绿色状态：直接显示任务完成对话框
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    v.background = resources.getDrawable(R.drawable.bg_fab_view_list, theme)
                }
                showCompletedTaskReviewDialog()
            } else {
                // 红色状态：直接显示自动生成任务对话框
                showAutoGenerateTaskReviewDialog(::onTaskReviewClicked)
            }
        }

        updateToolbarPopupActionState()

        // 设置toolbar按钮点击监听器
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_view_list -> {
                          showToolbarPopup()
                    true
                }
                R.id.action_task_review -> {
                    // 处理任务review菜单项点击
                    if (hasReviewableTask) {
                        showCompletedTaskReviewDialog()
                    } else {
                        showAutoGenerateTaskReviewDialog(::onTaskReviewClicked)
                    }
                    true
                }
                else -> false
            }
        }
    }

    /**
     * A second tap on the toolbar action closes an open popup instead of reopening it.
     */
    private fun showToolbarPopup() {
        updateToolbarPopupActionState()
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
            return
        }
        popupWindow?.apply {
            animationStyle = R.style.TopRightPopupAnimation
            showAsDropDown(toolbar, 0, dp(8))
        }
    }

    private fun dismissToolbarPopup(animated: Boolean) {
        popupWindow?.let { window ->
            if (!window.isShowing) return
            if (animated) {
                window.dismiss()
            } else {
                window.dismiss()
            }
        }
    }

    private fun updateToolbarPopupActionState() {
        popupWindow?.contentView?.findViewById<TextView>(R.id.btnViewList)?.visibility = View.VISIBLE
        popupWindow?.contentView?.findViewById<TextView>(R.id.btnCheckTaskComplete)?.visibility = View.GONE

        // 同时更新toolbar任务review菜单项的样式
        updateTaskReviewMenuItem()
    }

    private fun updateTaskReviewMenuItem() {
        // 根据状态更新tint和actionView的background
        val iconTintColor = if (hasReviewableTask) {
            ContextCompat.getColor(this, R.color.toolbar_icon_active)
        } else {
            ContextCompat.getColor(this, R.color.toolbar_icon_inactive)
        }

        taskReviewMenuItem?.icon?.setTint(iconTintColor)

        // 绿色状态：按钮有external圆环背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (hasReviewableTask) {
                // 绿色状态：添加完成任务时按钮的外圈（药丸形状）
                taskReviewMenuItem?.actionView?.background = resources.getDrawable(R.drawable.bg_fab_view_list, theme)
            } else {
                // 红色状态：无圆环
                taskReviewMenuItem?.actionView?.background = null
            }
        }
    }

    /**
     * The message starts in PROCESSING with empty content. isPendingVoiceMessage relies on exactly
     * this shape until transcription finishes.
     */
    private fun createPendingVoiceMessage(audioFile: File): VoiceMsg = VoiceMsg(
        id = UUID.randomUUID().toString(), role = "user", content = "",
        audioFilePath = audioFile.absolutePath,
        audioDurationSeconds = viewModel.getAudioDurationSeconds(audioFile.absolutePath),
        isPlaying = false, recognitionState = VoiceAsrState.PROCESSING
    )

    private fun createTaskCardController(): TaskCardBinder {
        return TaskCardBinder(
            taskCardView,
            findViewById<TextView>(R.id.tvTaskProgress),
            findViewById<TextView>(R.id.tvTaskPreview),
            findViewById<TextView>(R.id.tvTaskToggleHint),
            findViewById<View>(R.id.layoutTaskDetail),
            findViewById<TextView>(R.id.tvTaskScenario),
            findViewById<LinearLayout>(R.id.layoutTaskGoals),
            findViewById<NestedScrollView?>(R.id.scrollTaskGoals),
            findViewById<TextView?>(R.id.tvTaskScenarioAction),
            ElevatingCardHighlighter()
        )
    }

    /**
     * A null duration is treated as -1, so such a message never counts as pending.
     */
    private fun isPendingVoiceMessage(message: VoiceMsg): Boolean = message.role == "user" &&
        message.recognitionState == VoiceAsrState.PROCESSING && message.content.isBlank() &&
        !message.audioFilePath.isNullOrBlank() && (message.audioDurationSeconds ?: -1) >= 0

    /**
     * A failed transcription is kept in the list, marked ASR_FAILED, and never sent.
     */
    private suspend fun transcribeVoiceMessage(messageId: String, audioFile: File) {
        val result = viewModel.transcribeAudio(audioFile)
        finalizeVoiceMessage(
            messageId = messageId,
            text = result.text,
            keywords = result.keywords,
            recognitionState = if (result.success) VoiceAsrState.FINISHED else VoiceAsrState.FAILED,
            shouldSend = result.success
        )
    }

    private suspend fun finalizeVoiceMessage(
        messageId: String, text: String, keywords: String?,
        recognitionState: VoiceAsrState, shouldSend: Boolean
    ) {
        updateVoiceMessage(messageId) {
            it.copy(
                content = text, recognitionKeywords = keywords,
                recognitionState = recognitionState,
                sendError = if (shouldSend) VoiceSendError.NONE else VoiceSendError.ASR_FAILED
            )
        }
        updateHintButtonState()
        // A successful transcription with blank text is not sent. Status returns to Idle just like
        // a failure.
        if (shouldSend && text.isNotBlank()) {
                   viewModel.setStatus(VoiceChatStatus.Responding)
            callChatThenTts()
        } else {
                  viewModel.setStatus(VoiceChatStatus.Idle)
            scrollToLastMessage()
        }
    }

    /**
     * When chat() returns null, no assistant message is added.
     */
    private suspend fun callChatThenTts() {
        val data = viewModel.chat() ?: return
        val aiText = data.content
        appendAssistantMessage(aiText)
    }

    /**
     * The text is shown before speech synthesis, so the reply stays visible as text if TTS fails.
     * The audio is attached to the same id afterwards.
     */
    private suspend fun appendAssistantMessage(aiText: String) {
        val id = UUID.randomUUID().toString()
        uiMessages.add(VoiceMsg(id = id, role = "assistant", content = aiText, audioFilePath = null))
        submitVoiceMessages()
        updateHintButtonState()
        attachAssistantAudio(id, aiText)
    }

    private fun scrollToLastMessage() {
        recyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    private suspend fun attachAssistantAudio(messageId: String, aiText: String) {
        // A null TTS file leaves the message without audio, and nothing is played.
        val file = viewModel.ttsFor(aiText) ?: return
        updateVoiceMessage(messageId) {
            it.copy(audioFilePath = file.absolutePath, isPlaying = true)
        }
        // The message is looked up again after the update, so playback gets the copy that carries
        // the new audio path.
        val message = uiMessages.find { it.id == messageId }
        if (message != null) {
            playAudioFor(message)
        }
    }

    /**
     * The popup is closed on pause so it is not left attached to a window that is going away.
     */
    override fun onPause() {
        super.onPause()
        dismissToolbarPopup(animated = false)
    }

    override fun initEvent() {

    }

    /**
     * The popups are dismissed before super.onDestroy() so that no popup window outlives the
     * activity.
     */
    override fun onDestroy() {
        sceneBackgroundController?.cancel()
        dismissToolbarPopup(animated = false)
        hintPopupWindow?.dismiss()
        super.onDestroy()
    }

}
