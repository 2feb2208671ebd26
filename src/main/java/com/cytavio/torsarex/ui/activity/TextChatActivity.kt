/*
 * Runs a typed chat whose state lives in TextChatViewModel. onCreate reads the scene and optional
 * random-task extras, hands them to the view model and starts the chat; eleven flows are then
 * collected into helper collectors that call back into the internal methods here. Long-press tools
 * ask the view model for analysis text, and translations and corrections are kept in a local notes
 * map that is laid over every list given to the adapter. Once isChatEnded is set, the send, hint
 * and review checks all refuse. Leaving goes through the summary offer, a finished summary screen
 * or the chat limit dialog.
 */
package com.cytavio.torsarex.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.UiHelpers
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityTextChatBinding
import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.network.dto.AiMessage
import com.cytavio.torsarex.network.dto.AiRandomTaskContext
import com.cytavio.torsarex.network.dto.AiSummaryData
import com.cytavio.torsarex.network.dto.RandomTaskResultResponse
import com.cytavio.torsarex.ui.component.BackgroundImageLoader
import com.cytavio.torsarex.ui.component.ChatFeatureGuideManager
import com.cytavio.torsarex.ui.component.ElevatingCardHighlighter
import com.cytavio.torsarex.ui.component.GuideType
import com.cytavio.torsarex.ui.component.TaskCardBinder
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.ui.dialog.RewardDialog
import com.cytavio.torsarex.viewmodel.TextChatViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

/**
 * The typed role-play with the AI about a scene or a random task: its task card, messages with
 * long-press tools (sentence analysis, similar expressions, translation, correction), a reply hint,
 * task review, the summary the chat ends in and the chat limit. It is started with the voice
 * chat's extras (VoiceChatActivity.EXTRA_*).
 */
class TextChatActivity : BaseActivity() {
    val viewModel: TextChatViewModel by viewModels()
    private lateinit var binding: ActivityTextChatBinding
    internal val inputEditText: EditText get() = binding.editMessage
    private lateinit var adapter: TextChatAdapter
    private lateinit var taskCardController: TaskCardBinder
    private lateinit var sceneBackground: BackgroundImageLoader
    private lateinit var taskReviewMenuItem: MenuItem
    private val guideController by lazy(LazyThreadSafetyMode.NONE) { ChatFeatureGuideManager(this) }
    private var taskReviewDialog: AlertDialog? = null
    private var popupWindow: PopupWindow? = null
    private var goalSoundPlayer: MediaPlayer? = null
    /**
     * Not assigned in this class. updateTaskReviewMenu reads it, so the review item stays disabled
     * until it is set true elsewhere.
     */
    internal var hasReviewableTask = false
    /**
     * In this class it is only ever set, to true, by applyChatEndedState. The send click, the text
     * watcher and the hint and review checks all read it.
     */
    internal var isChatEnded = false
    private var sceneTitle = ""
    private var randomTaskContext: AiRandomTaskContext? = null
    /**
     * Holds the record id whose completion or failure has already been acted on, so later chat
     * data for the same record triggers nothing more.
     */
    private var handledRandomTaskRecordId: Long? = null

    /** Messages with a translation or correction shown under them, by role and text. */
    private val notes = mutableMapOf<String, AiMessage>()

    /** RESULT_OK from the summary closes this chat too. */
    private val summaryResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTextChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setupViews must come first because it assigns the lateinit adapter, task card,
        // background loader and menu item. sceneBackground.loadImage below would throw if it ran
        // before them.
        setupViews()
        observeViewModel()

        sceneTitle = intent.getStringExtra(VoiceChatActivity.EXTRA_CHAT_SCENE_TITLE).orEmpty()
        val recordId = intent.getLongExtra(VoiceChatActivity.EXTRA_RANDOM_TASK_RECORD_ID, -1L)
        val taskId = intent.getLongExtra(VoiceChatActivity.EXTRA_RANDOM_TASK_TASK_ID, -1L)
        // Built only when both ids are positive. A zero id, or the -1 default for a missing extra,
        // leaves the chat without a random task, and handleRandomTaskEvents then returns at once.
        randomTaskContext = if (recordId > 0 && taskId > 0) AiRandomTaskContext(
            recordId, taskId, intent.getStringExtra(VoiceChatActivity.EXTRA_RANDOM_TASK_JSON),
            intent.getStringExtra(VoiceChatActivity.EXTRA_RANDOM_TASK_COMPLETE_EXPIRES_AT)
        ) else null
        sceneBackground.loadImage(intent.getStringExtra(VoiceChatActivity.EXTRA_CHAT_SCENE_IMAGE_URL))
        viewModel.initScene(
            sceneTitle, intent.getStringExtra(VoiceChatActivity.EXTRA_CHAT_KEYWORDS).orEmpty(),
            intent.getLongExtra(VoiceChatActivity.EXTRA_SERVER_SCENE_ID, -1L)
        )
        viewModel.initRandomTask(randomTaskContext, intent.getStringExtra(VoiceChatActivity.EXTRA_RANDOM_TASK_CONVERSATION_ID))
        viewModel.startChat()

        // Leaving always goes through the summary offer.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // The callback is created enabled and never turned off, so back never finishes the
            // activity by itself; the user must choose summarize or exit in the dialog.
            override fun handleOnBackPressed() = showSummaryConfirmDialog()
        })
    }

    /**
     * Dismissing the popup and the review dialog here keeps their windows from outliving the
     * activity. The goal sound player is released as well.
     */
    override fun onDestroy() {
        sceneBackground.cancel()
        guideController.clear()
        popupWindow?.dismiss()
        taskReviewDialog?.dismiss()
        taskReviewDialog = null
        goalSoundPlayer?.release()
        super.onDestroy()
    }

    private fun setupViews() {
        binding.toolbar.setNavigationOnClickListener { showSummaryConfirmDialog() }
        // Added in code rather than from a menu resource. In this file its enabled state changes
        // only in updateTaskReviewMenu.
        taskReviewMenuItem = binding.toolbar.menu.add(0, R.id.menu_task_review, 0, R.string.chat_task_review).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
            setOnMenuItemClickListener(BaseMenuItemClickListener(this@TextChatActivity, 0))
        }
        taskCardController = TaskCardBinder(
            binding.cardTask, binding.tvTaskProgress, binding.tvTaskPreview, binding.tvTaskToggleHint, binding.layoutTaskDetail,
            binding.tvTaskScenario, binding.layoutTaskGoals, binding.scrollTaskGoals, binding.tvTaskScenarioAction, ElevatingCardHighlighter()
        )
        sceneBackground = BackgroundImageLoader(binding.ivChatBackground)
        // Long-pressing a message opens the tool popup for it; the third callback argument is
        // ignored.
        adapter = TextChatAdapter { anchor, message, _, isAssistant -> showOptionsPopup(anchor, message, isAssistant) }
        binding.recyclerChat.layoutManager = LinearLayoutManager(this)
        binding.recyclerChat.adapter = adapter
        // Recomputes the send state on every edit. The text must be non-blank, the AI must not be
        // typing and the chat must not have ended.
        binding.editMessage.doAfterTextChanged { updateSendButtonState(!it.isNullOrBlank() && !viewModel.typing.value && !isChatEnded) }
        binding.btnSend.setOnClickListener {
            val text = binding.editMessage.text?.toString()?.trim().orEmpty()
            if (text.isEmpty() || isChatEnded) return@setOnClickListener
            // The box is cleared before sending, so a quick second tap finds it empty and sends
            // nothing.
            binding.editMessage.setText("")
            viewModel.sendUserMessage(text)
        }
        // The hint suggests how to answer the AI's last message, in the Markdown dialog.
        binding.btnHint.setOnClickListener {
            // Does nothing until the AI has sent at least one message.
            val latest = viewModel.latestAssistantMessage() ?: return@setOnClickListener
            viewModel.analyse(4, latest.content, getString(R.string.chat_action_advice))
        }
        updateSendButtonState(false)
    }

    private fun observeViewModel() {
        // Each flow needs its own coroutine because collect suspends for as long as the flow runs.
        // All of them stop with the lifecycle scope when the activity is destroyed.
        lifecycleScope.launch { viewModel.messages.collect(ObserveChatMessagesCollector(this@TextChatActivity)) }
        lifecycleScope.launch { viewModel.typing.collect(ObserveInputEnabledCollector(this@TextChatActivity)) }
        lifecycleScope.launch { viewModel.chatData.collect(ObserveChatStateCollector(this@TextChatActivity)) }
        lifecycleScope.launch { viewModel.reviewing.collect(ObserveTaskReviewMenuCollector(this@TextChatActivity)) }
        lifecycleScope.launch { viewModel.loading.collect(ObserveFullScreenLoadingCollector(this@TextChatActivity)) }
        lifecycleScope.launch { viewModel.toastEvent.collect(ObserveToastCollector(this@TextChatActivity)) }
        lifecycleScope.launch { viewModel.restoreInputEvent.collect(ObserveInputTextCollector(this@TextChatActivity)) }
        lifecycleScope.launch { viewModel.membershipLimitEvent.collect(ObserveChatLimitCollector(this@TextChatActivity)) }
        lifecycleScope.launch { viewModel.markdownEvent.collect(ObserveMarkdownDialogCollector(this@TextChatActivity)) }
        lifecycleScope.launch { viewModel.summaryEvent.collect(ObserveSummaryCollector(this@TextChatActivity)) }
        lifecycleScope.launch { viewModel.randomTaskResultEvent.collect(ObserveRandomTaskResultCollector(this@TextChatActivity)) }
    }

    internal fun submitMessages(messages: List<AiMessage>) {
        // Each message is swapped for its noted copy when there is one. The scroll to the last
        // item runs in the commit callback, after the adapter has applied the new list.
        adapter.submitList(messages.map { notes[key(it)] ?: it }) {
            if (adapter.itemCount > 0) binding.recyclerChat.scrollToPosition(adapter.itemCount - 1)
        }
    }

    /**
     * Two messages from the same role with identical text share one key, so a note added to one
     * also shows on the other.
     */
    private fun key(message: AiMessage) = "${message.role}|${message.content}"

    /** Shows [transform]'s note under [message] and keeps it there as the list changes. */
    private fun note(message: AiMessage, transform: (AiMessage) -> AiMessage) {
        // The transform starts from the already noted copy, so a translation and a later
        // correction on the same message are both kept. The current list is then resubmitted at
        // once.
        notes[key(message)] = transform(notes[key(message)] ?: message)
        submitMessages(viewModel.messages.value)
    }

    internal fun setTypingIndicator(typing: Boolean) {
        // The toolbar title doubles as the typing indicator.
        binding.toolbar.title = getString(if (typing) R.string.text_chat_typing else R.string.text_chat_title)
    }

    internal fun updateSendButtonState(enabled: Boolean) {
        binding.btnSend.isEnabled = enabled
        // A disabled button is shown at 40% opacity.
        binding.btnSend.alpha = if (enabled) 1f else 0.4f
    }

    internal fun updateHintButtonState() {
        // Enabled only while the chat is open, the AI is not typing and there is an AI message to
        // base a hint on. A disabled button shows at 50% opacity.
        val enabled = !isChatEnded && !viewModel.typing.value && viewModel.latestAssistantMessage() != null
        binding.btnHint.isEnabled = enabled
        binding.btnHint.alpha = if (enabled) 1f else 0.5f
    }

    // ===== 长按工具 =====

    private fun showOptionsPopup(anchor: View, message: AiMessage, isAssistant: Boolean) {
        // Only one tool popup is open at a time; a new long-press closes the old one first.
        popupWindow?.dismiss()
        // AI messages offer analysis, similar expressions and translation; the user's own messages
        // offer only correction.
        val actions = if (isAssistant) setOf("analyse", "similar", "translate") else setOf("correct")
        val view = UiHelpers.chatActionBar(this, isAssistant, actions) { action ->
            popupWindow?.dismiss()
            runTool(action, message)
        }
        // The popup is focusable, has a transparent background and allows outside touches, so
        // tapping elsewhere closes it.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            elevation = dpToPx(10).toFloat()
        }
        // popupWindow was assigned just above, so the non-null assertion holds.
        UiHelpers.showAbove(anchor, popupWindow!!, dpToPx(10))
    }

    private fun runTool(action: String, message: AiMessage) {
        val text = message.content.trim()
        when (action) {
            "analyse" -> requestGrammarStructure(text, viewModel::fetchAnalyse)
            "similar" -> requestSimilarExpressions(text, viewModel::fetchAnalyse)
            "translate" -> lifecycleScope.launch {
                // A null reply ends the coroutine silently. An empty extracted translation shows a
                // toast instead of adding a note.
                val translation = extractInlineTranslation(viewModel.fetchAnalyse(3, text) ?: return@launch)
                if (translation.isBlank()) Toast.makeText(this@TextChatActivity, "暂无翻译结果", Toast.LENGTH_SHORT).show()
                else note(message) { it.copy(inlineTranslation = translation) }
            }
            else -> lifecycleScope.launch {
                // Any action other than the three above lands here, which from the popup means
                // correct. A null reply again ends quietly.
                val correction = extractInlineCorrection(viewModel.fetchAnalyse(5, text) ?: return@launch, text)
                // A right sentence gets a fresh tick; a wrong one shows its correction.
                note(message) {
                    // Bumping the version gives the tick a new value on each correct check, for
                    // example 0, then 1, then 2. A wrong result clears the tick and resets the
                    // version to 0.
                    it.copy(
                        inlineCorrection = if (correction.isCorrect) null else "纠错:${correction.correctedText}",
                        showCorrectTick = correction.isCorrect,
                        correctTickVersion = if (correction.isCorrect) it.correctTickVersion + 1 else 0,
                    )
                }
            }
        }
    }

    // ===== 任务卡 =====

    internal fun renderTaskCard(data: AiChatData) {
        // Goals come from taskState when it has any, otherwise from the top-level goals list.
        val goals = data.taskState?.goals?.takeIf { it.isNotEmpty() } ?: data.goals
        // Plays one sound per update, however many goals were newly completed in it.
        if (data.newlyCompletedGoalIds.isNotEmpty()) playGoalCompletedSound()
        taskCardController.bindTask(data.taskState?.scenarioCn ?: data.scenarioCn.orEmpty(), goals, data.isFinished, data.turnsRemaining)
        // Posted so the visibility check runs after layout; only a card that is actually shown is
        // queued for the guide.
        binding.cardTask.post {
            if (binding.cardTask.isShown) guideController.enqueue(GuideType.TASK_CARD) { binding.cardTask }
        }
    }

    private fun playGoalCompletedSound() {
        runCatching {
            // Keeps a single player at a time, so a sound still playing is cut off by the new one.
            goalSoundPlayer?.release()
            MediaPlayer().also { goalSoundPlayer = it }.apply {
                assets.openFd("right.mp3").use { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
                setOnCompletionListener(BaseActivityCompletionListener(this@TextChatActivity, 3))
                prepare()
                start()
            }
        }.onFailure {
            goalSoundPlayer?.release()
            goalSoundPlayer = null
        }
    }

    internal fun applyChatEndedState() {
        // Repeated end signals change nothing after the first one.
        if (isChatEnded) return
        isChatEnded = true
        binding.editMessage.isEnabled = false
        updateSendButtonState(false)
        updateHintButtonState()
        updateTaskReviewMenu(viewModel.reviewing.value)
        adapter.showEndFooter = true
        // The footer sits one past the last message, so its position equals the list size.
        adapter.notifyItemInserted(adapter.currentList.size)
        // The scroll is posted so it runs after the footer insert has been laid out.
        binding.recyclerChat.post { binding.recyclerChat.scrollToPosition(adapter.itemCount - 1) }
    }

    // ===== 任务确认 =====

    internal fun updateTaskReviewMenu(reviewing: Boolean) {
        // For example, with a reviewable task, no review running and the chat open, the item is
        // enabled; if any one of these fails, it is disabled.
        taskReviewMenuItem.isEnabled = hasReviewableTask && !reviewing && !isChatEnded
    }

    internal fun updateTaskReviewDialog(reviewing: Boolean) {
        if (!reviewing) {
            taskReviewDialog?.dismiss()
            taskReviewDialog = null
            return
        }
        // A dialog that is already showing is kept rather than stacked.
        if (taskReviewDialog?.isShowing == true) return
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_task_review_loading, null)
        view.findViewById<ImageView>(R.id.btnTaskReviewClose).setOnClickListener { viewModel.cancelTaskReview() }
        // The dialog is not cancelable, so back and outside taps do nothing. It closes only when
        // reviewing turns false, and its close button asks the view model to cancel the review.
        taskReviewDialog = MaterialAlertDialogBuilder(this).setView(view).setCancelable(false).show()
            .apply { window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@TextChatActivity, R.color.transparent))) }
    }

    // ===== 随机任务 =====

    internal fun handleRandomTaskEvents(data: AiChatData) {
        val context = randomTaskContext ?: return
        // 同一条随机任务记录只处理一次
        if (handledRandomTaskRecordId == context.recordId) return
        // Only events for this chat's own record count.
        val events = data.events.orEmpty().filter { it.recordId == context.recordId }.map { it.type }
        val goals = data.taskState?.goals?.takeIf { it.isNotEmpty() } ?: data.goals
        // Completion is checked first: a completed event, or every goal being done, wins even if a
        // failed event arrived in the same update.
        when {
            "RANDOM_TASK_COMPLETED" in events || (goals.isNotEmpty() && goals.all { it.completed }) -> viewModel.queryRandomTaskResult(context.recordId)
            "RANDOM_TASK_FAILED" in events -> viewModel.failRandomTask(context.recordId)
            else -> return
        }
        // Reached only after a result query or a failure was sent. With no matching outcome the
        // record stays unhandled, and later updates are checked again.
        handledRandomTaskRecordId = context.recordId
    }

    internal fun showRandomTaskResult(result: RandomTaskResultResponse) {
        // Any other status, including a failure, shows nothing.
        if (result.status.equals("COMPLETED", ignoreCase = true)) RewardDialog.show(this, result.rewardItems)
    }

    // ===== 总结与次数限制 =====

    private fun showSummaryConfirmDialog() {
        // Not cancelable, so the user must choose to summarize or to exit without a summary.
        UiHelpers.showDialog(
            this, DialogConfig(
                title = "需要对本次对话进行总结吗？", message = "总结后会生成本次练习记录；直接退出将结束当前对话。",
                positiveText = "总结", negativeText = "退出", cancelable = false,
                onPositive = { it.dismiss(); viewModel.summarizeNow() }, onNegative = { it.dismiss(); finish() }
            )
        )
    }

    internal fun launchSummaryScreen(summaryData: AiSummaryData) {
        // The scene title read in onCreate is passed along with the summary data.
        summaryResultLauncher.launch(ChatSummaryActivity.createIntent(this, summaryData, sceneTitle))
    }

    internal fun showChatLimitDialog(message: String) {
        // Both choices leave the chat; the membership choice starts the purchase screen first.
        UiHelpers.showDialog(
            this, DialogConfig(
                title = getString(R.string.ai_chat_limit_title), message = message, iconRes = R.drawable.ic_vip, tintIcon = false,
                positiveText = getString(R.string.ai_chat_limit_open_membership), negativeText = getString(R.string.ai_chat_limit_exit),
                onPositive = { leave(it, Intent(this, PurchaseMembershipActivity::class.java)) }, onNegative = { leave(it, null) }
            )
        )
    }

    /**
     * The next screen, if any, is started before finish. With null, the chat simply closes.
     */
    private fun leave(dialog: DialogInterface, next: Intent?) {
        dialog.dismiss()
        next?.let(::startActivity)
        finish()
    }

    companion object {
        @JvmStatic
        fun onReviewTaskMenuClicked(activity: TextChatActivity, menuItem: MenuItem): Boolean {
            // Returning true marks the menu click as handled.
            activity.viewModel.reviewTask()
            return true
        }

        @JvmStatic
        fun onGoalSoundCompleted(activity: TextChatActivity, player: MediaPlayer) {
            player.release()
            // The field is cleared only if it still points at this player, so a newer player
            // started in the meantime is kept.
            if (activity.goalSoundPlayer === player) activity.goalSoundPlayer = null
        }
    }
}
