/*
 * Drives a spoken practice chat. A hold-to-talk press records through the platform speech
 * recognizer, or into a local AAC file sent to the view model for recognition when the recognizer
 * is unavailable or reports an error. Each recognized or typed line becomes a user bubble and is
 * sent, and the assistant reply is appended with synthesized audio that then plays. uiMessages is
 * the only list the adapter is fed from, so every edit is followed by submitting a copy.
 * View-model flows are collected from onCreate for the life of the activity, and top-level helpers
 * serve the long-press actions on a message.
 */
package com.cytavio.torsarex.ui.activity

import analytics.AnalyticsTracker
import analytics.ChatEventTracker
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import io.noties.markwon.Markwon
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.linkify.LinkifyPlugin
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.UiHelpers
import com.cytavio.torsarex.R
import com.cytavio.torsarex.manager.PermissionCallbacks
import com.cytavio.torsarex.manager.PermissionRequester
import com.cytavio.torsarex.manager.SoundEffect
import com.cytavio.torsarex.manager.UiSoundEffectManager
import com.cytavio.torsarex.network.dto.AiAnalyseData
import com.cytavio.torsarex.network.dto.AiAnalyseItem
import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.network.dto.AiRandomTaskContext
import com.cytavio.torsarex.network.dto.AiSummaryData
import com.cytavio.torsarex.network.dto.RandomTaskResultResponse
import com.cytavio.torsarex.ui.adapter.VoiceChatAdapter
import com.cytavio.torsarex.ui.component.BackgroundImageLoader
import com.cytavio.torsarex.ui.component.ChatFeatureGuideManager
import com.cytavio.torsarex.ui.component.ElevatingCardHighlighter
import com.cytavio.torsarex.ui.component.GrammarStructureDialog
import com.cytavio.torsarex.ui.component.GuideType
import com.cytavio.torsarex.ui.component.SimilarExpressionsDialog
import com.cytavio.torsarex.ui.component.TaskCardBinder
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.ui.dialog.RewardDialog
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.viewmodel.VoiceChatViewModel
import com.elvishew.xlog.XLog
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.io.Serializable
import java.util.UUID
import kotlin.math.min
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Maps a popup action tag to the title shown on its analysis result; handleAnalyseSelection falls
 * back to a generic title for any tag not listed here.
 */
private val analyseTitleMap =
    mapOf(
        "analyse" to "句子分析",
        "similar" to "相似表达",
        "translate" to "翻译句子",
        "advice" to "回答建议",
        "show_text" to "显示文字",
        "correct" to "纠正错误",
    )

/**
 * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 18dp at density 2.75 gives
 * 49.5 + 0.5 = 50 px.
 */
internal fun BaseActivity.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

/**
 * Flattens every section lazily, maps each entry through the two helper objects and returns the
 * first non-blank one. When the sections are null, empty or all blank, it returns the trimmed
 * summary, and an empty string when the summary is null. Both the translation (type 3) and the
 * hint (type 4) results are read through this function.
 */
internal fun extractInlineTranslation(data: AiAnalyseData): String {
    return data.sections.orEmpty().asSequence()
        .flatMap(ExtractInlineTranslationSequence)
        .map(ExtractInlineTranslationContentTrim)
        .firstOrNull { !it.isBlank() }
        ?: data.summary?.trim().orEmpty()
}

/** The corrected sentence of a correction analysis (function 5) and whether the original was right. */
data class InlineCorrectionResult(
    val correctedText: String,
    val isCorrect: Boolean
)

/**
 * Only the first item yielded from the sections is used, for both the corrected text and its
 * is_correct metadata.
 */
internal fun extractInlineCorrection(data: AiAnalyseData, originalText: String): InlineCorrectionResult {
    val item: AiAnalyseItem? = data.sections.orEmpty().asSequence()
        .flatMap(ExtractInlineCorrectionItemSequence)
        .firstOrNull()
    /**
     * The corrected text falls back in order: the item's trimmed content, then the trimmed
     * summary, then the trimmed original. If all of them are blank, the result equals the
     * original, so the comparison fallback reports it as correct.
     */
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
    /**
     * Any metadata value other than "true" in any letter case, e.g. "yes", yields false. The text
     * comparison is reached only when the item, its metadata or the key is missing.
     */
    return InlineCorrectionResult(corrected, isCorrect)
}

/**
 * Dispatches a long-press action. "show_text" opens a transcript sheet, "analyse" and "similar"
 * open their own dialogs, and "translate" fills an inline translation. "advice" and "correct" go
 * to viewModel.analyse with a title. An empty or unknown tag returns without feedback.
 */
internal fun VoiceChatActivity.handleAnalyseSelection(
    tag: String,
    msg: VoiceMsg,
) {
    // "show_text" is handled before the empty-tag and blank-text checks below, so it uses its own
    // blank check and its own toast text.
    if (tag == "show_text") {
        val text = msg.text.trim()
        when {
            text.isBlank() -> Toast.makeText(this, R.string.voice_transcript_empty, Toast.LENGTH_SHORT).show()
            else -> {
                val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_message_transcript, null)
                val dialog = BottomSheetDialog(this)

                dialogView.findViewById<TextView>(R.id.tvTitle).text =
                    getString(R.string.voice_transcript_sheet_title)
                dialogView.findViewById<TextView>(R.id.tvSubtitle).visibility = View.GONE
                dialogView.findViewById<ImageView>(R.id.btnClose).setOnClickListener { dialog.dismiss() }

                val badge = dialogView.findViewById<TextView>(R.id.tvDurationBadge)
                // A null, zero or negative duration gives an empty label and hides the badge. For
                // example, 7 shows as 7''.
                msg.durationSec
                    ?.takeIf { it > 0 }
                    ?.let { "$it''" }
                    .orEmpty()
                    .also {
                        badge.text = it
                        badge.isVisible = it.isNotBlank()
                    }

                dialogView.findViewById<TextView>(R.id.tvTranscriptBody).text = text.trim()
                // The copy action puts the already trimmed transcript on the clipboard as plain
                // text.
                dialogView.findViewById<TextView>(R.id.tvCopyAction).setOnClickListener {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("transcript", text))
                }
                // For every phase of a gesture, the scroll container asks its parent not to
                // intercept touches, so a drag inside the transcript scrolls the text instead of
                // moving the sheet. Returning false still lets the ScrollView handle the event
                // itself.
                dialogView.findViewById<android.widget.ScrollView>(R.id.scrollTranscriptContainer)
                    .setOnTouchListener { v, event ->
                        when (event.action) {
                            MotionEvent.ACTION_DOWN,
                            MotionEvent.ACTION_MOVE,
                            MotionEvent.ACTION_UP,
                            MotionEvent.ACTION_CANCEL,
                            -> v.parent?.requestDisallowInterceptTouchEvent(true)
                        }
                        false
                    }

                dialog.setContentView(dialogView)
                dialogView.isClickable = true
                dialogView.isFocusable = true
                // Clears the background of the Material bottom-sheet container, so only the
                // inflated layout's own background is drawn.
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    ?.setBackgroundResource(android.R.color.transparent)
                // Skipping the collapsed state together with the expanded start means the sheet
                // goes straight from expanded to hidden when dragged down.
                dialog.behavior.skipCollapsed = true
                dialog.behavior.isDraggable = true
                dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                dialog.show()

                // Sizing is posted to run after layout, so the measured heights are real. A zero
                // parent height falls back to the screen height. The sheet gets 90% of that, but
                // never less than the content, e.g. a 2000 px parent gives 1800 px unless the
                // content is 1900 px tall.
                dialog
                    .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    ?.let { bottomSheet ->
                        dialogView.post {
                            val parentHeight =
                                (bottomSheet.parent as View).height
                                    .takeIf { it > 0 }
                                    ?: resources.displayMetrics.heightPixels
                            bottomSheet.layoutParams =
                                bottomSheet.layoutParams.apply {
                                    height =
                                        (parentHeight * 0.9f)
                                            .toInt()
                                            .coerceAtLeast(dialogView.height)
                                }
                            // The expanded state is applied again after the height changes, so the
                            // resized sheet opens fully.
                            BottomSheetBehavior.from(bottomSheet).apply {
                                this.state = BottomSheetBehavior.STATE_EXPANDED
                                skipCollapsed = true
                            }
                        }
                    }
            }
        }
        return
    }

    if (tag.isEmpty()) return
    // The text is trimmed once here, and this trimmed form is what every request below receives.
    val sourceText = (msg.text ?: "").trim()
    if (sourceText.isBlank()) {
        Toast.makeText(this, "没有可分析的文本", Toast.LENGTH_SHORT).show()
        return
    }

    // "analyse" and "similar" pass the view model's fetchAnalyse to their own dialog helpers and
    // return, so they never reach the type table or the generic analyse path.
    if (tag == "analyse") {
        requestGrammarStructure(sourceText, viewModel::fetchAnalyse)
        return
    }
    if (tag == "similar") {
        requestSimilarExpressions(sourceText, viewModel::fetchAnalyse)
        return
    }

    // Maps the remaining tags to the numeric analysis type the view model expects; an unlisted tag
    // ends the call here.
    val type =
        when (tag) {
            "analyse" -> 1
            "similar" -> 2
            "translate" -> 3
            "advice" -> 4
            "correct" -> 5
            else -> return
        }

    // Translation is shown inline under the message instead of going through viewModel.analyse.
    if (type == 3) {
        requestInlineTranslation(msg)
        return
    }

    val title = analyseTitleMap[tag] ?: "分析结果"
    // Nothing is read back from analyse here; the call is launched in lifecycleScope, so it is
    // cancelled if the activity is destroyed.
    lifecycleScope.launch {
        viewModel.analyse(type, sourceText, title)
    }
}

/**
 * Requests analysis type 1 and shows the grammar dialog. A null result ends silently, and a toast
 * appears when the dialog reports it had nothing to show. The fetch function is a parameter, so
 * any BaseActivity can call this with its own view model.
 */
internal fun BaseActivity.requestGrammarStructure(sourceText: String, fetchAnalyse: suspend (Int, String) -> AiAnalyseData?) {
    if (sourceText.isBlank()) {
        Toast.makeText(this, getString(R.string.grammar_structure_empty), Toast.LENGTH_SHORT).show()
        return
    }
    lifecycleScope.launch {
        val data = fetchAnalyse(1, sourceText) ?: return@launch
        if (!GrammarStructureDialog.showGrammarDialog(this@requestGrammarStructure, sourceText, data)) {
            Toast.makeText(
                this@requestGrammarStructure,
                getString(R.string.grammar_structure_empty),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}

/**
 * Same flow as requestGrammarStructure but with analysis type 2 and the similar-expressions
 * dialog, using the same empty-text toast for blank input and for a dialog that shows nothing.
 */
internal fun BaseActivity.requestSimilarExpressions(sourceText: String, fetchAnalyse: suspend (Int, String) -> AiAnalyseData?) {
    if (sourceText.isBlank()) {
        Toast.makeText(this, getString(R.string.similar_expressions_empty), Toast.LENGTH_SHORT).show()
        return
    }
    lifecycleScope.launch {
        val data = fetchAnalyse(2, sourceText) ?: return@launch
        if (!SimilarExpressionsDialog.showSimilarExpressions(this@requestSimilarExpressions, sourceText, data)) {
            Toast.makeText(
                this@requestSimilarExpressions,
                getString(R.string.similar_expressions_empty),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}

/**
 * This is a no-op on layouts that lack the fullScreenLoading view.
 */
internal fun BaseActivity.showFullScreenLoading(show: Boolean) {
    val loadingView = findViewById<View>(R.id.fullScreenLoading) ?: return
    loadingView.isVisible = show
}

/**
 * Builds a scrolling TextView in code, renders the markdown into it with strikethrough, table and
 * autolink support, and shows it in a dialog whose title carries a suffix marking it as generated.
 * A new renderer is built on each call.
 */
internal fun BaseActivity.showMarkdownDialog(
    markdownText: String,
    title: String,
) {
    val scrollView =
        ScrollView(this).apply {
            // isFillViewport stretches the text view to at least the viewport height, so short
            // results still fill the dialog body.
            isFillViewport = true
            setPadding(dpToPx(20), dpToPx(16), dpToPx(20), dpToPx(8))
            isVerticalScrollBarEnabled = false
        }
    val textView =
        TextView(this).apply {
            textSize = 15f
            setTextColor(ContextCompat.getColor(this@showMarkdownDialog, R.color.black))
            // Turning off horizontal scrolling makes long lines wrap within the dialog width.
            setHorizontallyScrolling(false)
        }
    scrollView.addView(
        textView,
        ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ),
    )

    // Markdown renderer with its plugins
    val rendererBuilder = Markwon.builder(this)
    rendererBuilder.usePlugin(StrikethroughPlugin.create())
    rendererBuilder.usePlugin(TablePlugin.create(this))
    rendererBuilder.usePlugin(LinkifyPlugin.create())
    rendererBuilder.build().setMarkdown(textView, markdownText)

    MaterialAlertDialogBuilder(this)
        .setTitle("$title（AI生成）")
        .setView(scrollView)
        .setPositiveButton("关闭") { dialog, _ -> dialog.dismiss() }
        .show()
}

/**
 * Most views are lateinit fields bound in setupViews, so any member that touches them may only run
 * after onCreate has called setupViews.
 */
class VoiceChatActivity : BaseActivity() {

    /**
     * Holds the intent extra keys that callers use to configure a chat, plus static callbacks
     * invoked by listener objects with the activity passed in.
     */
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
        /**
         * Time in milliseconds after which a still-running task review shows the waiting text and
         * the close button, e.g. 30000 ms is 30 s.
         */
        private const val TASK_REVIEW_ACTIONS_DELAY_MS = 30000L
        /**
         * These event type strings are matched against the type of each chat event in
         * resolveRandomTaskEventType.
         */
        private const val RANDOM_TASK_COMPLETED = "RANDOM_TASK_COMPLETED"
        private const val RANDOM_TASK_FAILED = "RANDOM_TASK_FAILED"

        /** A reply that has played to its end stops showing as playing. */
        @JvmStatic
        fun playAudioForCompletion(activity: VoiceChatActivity, msg: VoiceMsg, mediaPlayer: MediaPlayer) {
            // The id check stops a callback from an older player from clearing a newer playback
            // that started after another tap.
            if (activity.currentPlayingId == msg.id) activity.stopCurrentPlayback()
        }

        /** A reply that can't be played stops showing as playing; the error is handled here. */
        @JvmStatic
        fun playAudioForError(activity: VoiceChatActivity, msg: VoiceMsg, mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
            XLog.w("voice chat playback error $what/$extra")
            playAudioForCompletion(activity, msg, mediaPlayer)
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true
        }

        /**
         * Resends the failed text through sendUserTextAndReply, which adds a fresh user bubble
         * before calling the chat again.
         */
        @JvmStatic
        fun onRetryVoiceInputConfirmed(activity: VoiceChatActivity, text: String, dialog: DialogInterface, which: Int) =
            activity.retryFailedVoiceInput(text)

        /**
         * Starts the review in the view model and returns true to consume the menu click.
         */
        @JvmStatic
        fun onReviewTaskMenuClicked(activity: VoiceChatActivity, menuItem: MenuItem): Boolean {
            activity.viewModel.reviewTask()
            return true
        }

        /**
         * Releases the finished player. The field is cleared only if it still points at that same
         * instance, so a newer goal sound started meanwhile keeps its reference.
         */
        @JvmStatic
        fun onGoalCompletedSound(activity: VoiceChatActivity, player: MediaPlayer) {
            player.release()
            if (activity.goalSoundPlayer === player) {
                activity.goalSoundPlayer = null
            }
        }
    }

    /** Whether the bottom bar speaks (hold to talk) or a typed message is being written. */
    enum class InputMode { VOICE, TEXT }

    /**
     * The delegate creates the view model lazily on first access and scopes it to this activity,
     * so it survives configuration changes.
     */
    val viewModel: VoiceChatViewModel by viewModels()

    // UI
    private val guideController: ChatFeatureGuideManager by lazy(LazyThreadSafetyMode.NONE) {
        ChatFeatureGuideManager(this)
    }
    private lateinit var toolbar: MaterialToolbar
    internal lateinit var recyclerView: RecyclerView
    internal lateinit var btnHoldToSpeak: MaterialButton
    private lateinit var taskCardView: MaterialCardView
    internal lateinit var adapter: VoiceChatAdapter
    private lateinit var btnHint: TextView
    private lateinit var btnInputMode: ImageView

    private lateinit var recordingOverlay: View
    private lateinit var recordingPanel: View
    private lateinit var cancelActionZone: View
    private lateinit var tvRecordingTitle: TextView
    private lateinit var tvRecordingHint: TextView
    private lateinit var tvCancelTitle: TextView
    private lateinit var tvCancelSubtitle: TextView
    private lateinit var tvCancelBadge: TextView
    /**
     * Seven bars from bar1 to bar7. updateWaveFromLevel weights them around index 3, and
     * resetWaveBars indexes a seven-entry height table, so both need exactly seven bars.
     */
    private lateinit var waveBarViews: List<View>
    /**
     * Both popups are kept so that a new one can dismiss the old one, and onDestroy can dismiss
     * whatever is still open.
     */
    private var hintPopupWindow: PopupWindow? = null
    private var popupWindow: PopupWindow? = null
    private lateinit var taskReviewMenuItem: MenuItem
    private var taskReviewDialog: AlertDialog? = null
    /**
     * Cancelled whenever the review dialog is dismissed, so the delayed update never touches a
     * closed dialog.
     */
    private var taskReviewDelayJob: Job? = null
    /**
     * Polls the local recorder's amplitude to animate the wave bars; cancelled when local
     * recording finishes.
     */
    private var amplitudeJob: Job? = null
    private lateinit var sceneBackgroundController: BackgroundImageLoader
    private lateinit var taskCardController: TaskCardBinder

    // Services
    private lateinit var permissionManager: PermissionRequester
    private var speechRecognizer: SpeechRecognizer? = null
    private var mediaRecorder: MediaRecorder? = null

    // State
    private var sceneTitle: String = ""
    /**
     * Stays -1 when the caller gives no server scene id.
     */
    private var serverSceneId: Long = -1L
    private var keywords: String = ""
    private var sceneImageUrl: String = ""
    private var chatEntrySource: String = ""
    private var chatAnalyticsSessionId: String = ""
    private var randomTaskAnalyticsSessionId: String = ""
    private var randomTaskContext: AiRandomTaskContext? = null
    private var randomTaskConversationId: String? = null
    /**
     * The record id whose random-task outcome has already been handled, so repeated chat emissions
     * act on it once.
     */
    private var handledRandomTaskRecordId: Long? = null
    /**
     * These two flags make the finished and abandoned analytics events fire at most once each, and
     * abandoned never after finished.
     */
    private var hasReportedRandomTaskFinish = false
    private var hasReportedRandomTaskAbandonment = false
    internal var hasReviewableTask = false
    /**
     * True while a start, chat or recognition coroutine runs. Together with the view model's
     * typing flag it makes the flow busy, which disables the hint.
     */
    internal var isVoiceFlowProcessing = false
    /**
     * The first task emission only records a baseline turn index, so a goal already completed on
     * entry plays no sound.
     */
    private var hasObservedTaskTurn = false
    private var lastTaskTurnIndex = 0
    /**
     * Set after each list commit; message guides wait for both this flag and
     * initialTaskGuidesPrepared.
     */
    private var hasPendingMessageGuide = false
    private var isChatEnded = false
    private var initialTaskGuidesPrepared = false // 标记初始任务引导是否已准备，避免重复触发
    /**
     * isRecording tracks the local MediaRecorder and isListening tracks the platform recognizer;
     * the stop, cancel and touch-move handlers check both.
     */
    private var isRecording = false
    private var isListening = false
    /**
     * Set when a recognition session is cancelled, so a late result or error from that session is
     * dropped. Each handler resets it after reading it.
     */
    private var ignoreRecognitionResult = false
    /**
     * True while the finger is inside the cancel zone; releasing then discards the recording
     * instead of sending it.
     */
    private var shouldCancelRecordingOnRelease = false
    private var currentRecordFile: File? = null
    /**
     * Id of the message whose audio is playing. Tapping that same message again stops playback
     * instead of restarting it.
     */
    private var currentPlayingId: String? = null
    private var currentInputMode = InputMode.VOICE

    // Data
    private val uiMessages = mutableListOf<VoiceMsg>()
    /**
     * Every local recording file made in this session, added before recording starts; onDestroy
     * deletes them all, including files that failed to record.
     */
    private val sessionAudioFiles = mutableListOf<File>()
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Kept apart from mediaPlayer, so the goal sound does not stop or replace reply playback.
     */
    private var goalSoundPlayer: MediaPlayer? = null

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the result
     * API requires. RESULT_OK from the summary screen closes the chat; any other result returns to
     * it.
     */
    private val summaryResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_chat)
        permissionManager = PermissionRequester(this)

        // Views and the adapter must be bound before the collectors and the first chat turn below
        // use them.
        setupViews()
        UiSoundEffectManager.loadedSoundIds
        // Loads the task-finish sound early, so applyChatEndedState can play it without waiting
        // for a load.
        UiSoundEffectManager.load(this, SoundEffect.TASK_FINISH)
        observeViewModel()
        initByIntent()

        // Back opens the summary prompt instead of finishing, the same as the toolbar's navigation
        // button.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showSummaryConfirmDialog()
            }
        })
    }

    override fun onDestroy() {
        sceneBackgroundController.cancel()
        guideController.clear()
        // Runs before super.onDestroy while isFinishing is still valid; a configuration change is
        // not finishing, so it is not reported as abandonment.
        reportRandomTaskAbandoned()
        super.onDestroy()

        try { mediaPlayer?.release() } catch (_: Exception) {}
        mediaPlayer = null

        try { goalSoundPlayer?.release() } catch (_: Exception) {}
        goalSoundPlayer = null

        speechRecognizer?.destroy()
        speechRecognizer = null

        mediaRecorder?.release()
        mediaRecorder = null

        // Takes a snapshot of the list, so the background thread does not read the list the
        // activity owns.
        val filesToDelete = sessionAudioFiles.toList()
        // Deleting files on a separate thread keeps disk work off the main thread during destroy;
        // errors are swallowed.
        Thread {
            try {
                filesToDelete.forEach { f ->
                    if (f.exists()) f.delete()
                }
            } catch (_: Exception) {}
        }.start()

        popupWindow?.dismiss()
        hintPopupWindow?.dismiss()
        dismissTaskReviewDialog()
    }

    private fun setupViews() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = "语音对话"
        // The navigation button goes through the same summary prompt as the back press.
        toolbar.setNavigationOnClickListener { showSummaryConfirmDialog() }

        setupTaskReviewMenu()

        taskCardView = findViewById(R.id.cardTask)
        val ivChatBackground: ImageView = findViewById(R.id.ivChatBackground)
        sceneBackgroundController = BackgroundImageLoader(ivChatBackground)
        // Needs taskCardView, which is assigned just above, because the binder takes it as its
        // first view.
        taskCardController = createTaskCardController()

        recyclerView = findViewById(R.id.recyclerVoiceChat)
        btnHint = findViewById(R.id.btnHint)
        btnHoldToSpeak = findViewById(R.id.btnHoldToSpeak)
        btnInputMode = findViewById(R.id.ivMic)
        bindRecordingOverlayViews()

        // Tapping a bubble with audio plays it, a failed recognition can be retried, and a long
        // press opens the message actions.
        adapter = VoiceChatAdapter(
            onPlayClick = { msg ->
                if (!msg.audioPath.isNullOrBlank()) playAudioFor(msg)
                else Toast.makeText(this, "暂无可播放的音频", Toast.LENGTH_SHORT).show()
            },
            onRetryAsrClick = { msg -> retryFailedAsrMessage(msg) },
            onItemLongClick = { anchor, msg, _, isAi ->
                handleMessageLongClick(anchor = anchor, msg = msg, isAi = isAi)
            },
        )
        // Sets the hint button's starting state. It reads the view model, which the viewModels
        // delegate creates on first access.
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

        // A new message scrolls the list to the bottom.
        adapter.registerAdapterDataObserver(AutoScrollObserver(this))

        // Hold-to-talk
        btnHoldToSpeak.setOnTouchListener { _, event ->
            handleHoldToSpeakTouch(event)
        }
        // Called after the touch listener is set; it only changes padding, not touch handling.
        installHoldToSpeakBottomPadding()
        // The hint button asks for a suggested reply to the last AI message.
        btnHint.setOnClickListener { requestHintSuggestion() }
        // Add click handler for switching between voice and keyboard input
        btnInputMode.setOnClickListener {
            // The keyboard icon opens the typing dialog in voice mode and otherwise only resets
            // the mode to voice.
            if (currentInputMode == InputMode.VOICE) {
                showTextInputDialog()
            } else {
                switchToVoiceMode()
            }
        }

    }

    /**
     * The review action is added in code under the fixed id menu_task_review, which
     * showTaskGuidesIfNeeded later uses to find its view.
     */
    private fun setupTaskReviewMenu() {
        toolbar.menu.add(0, R.id.menu_task_review, 0, R.string.chat_task_review).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
            setOnMenuItemClickListener(BaseMenuItemClickListener(this@VoiceChatActivity, 1))
            // The item is kept so that updateTaskReviewMenu can enable or disable it and
            // showTaskGuidesIfNeeded can check it.
            taskReviewMenuItem = this
        }
    }

    private fun setupSceneBackground() {
        sceneBackgroundController.loadImage(sceneImageUrl)
    }

    /**
     * The padding is captured once, so repeated inset dispatches do not add up. For example, a
     * bottom padding of 12 px with a 48 px navigation bar always gives 60 px, never 108.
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
            // The insets are returned unconsumed, so other views still receive them.
            insets
        }
        // Requests an inset dispatch, so the listener runs even if insets were already dispatched
        // before it was set.
        ViewCompat.requestApplyInsets(targetView)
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
        // Called last, because it writes texts, backgrounds and scale on views bound just above.
        applyCancelUiState(false)
    }

    /**
     * The goals scroller and the scenario action view are looked up as nullable, so layouts
     * without them still bind.
     */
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
     * The order matters: arguments are read before analytics and scene setup, and the first chat
     * turn starts only after the view model knows the scene and task.
     */
    private fun initByIntent() {
        readChatSceneArgs()
        reportChatStarted()
        setupSceneBackground()
        viewModel.initScene(sceneTitle, keywords, serverSceneId)
        viewModel.initRandomTask(randomTaskContext, randomTaskConversationId)
        startConversation()
    }

    private fun readChatSceneArgs() {
        sceneTitle = intent.getStringExtra(EXTRA_CHAT_SCENE_TITLE).orEmpty()
        keywords = intent.getStringExtra(EXTRA_CHAT_KEYWORDS).orEmpty()
        serverSceneId = intent.getLongExtra(EXTRA_SERVER_SCENE_ID, -1L)
        sceneImageUrl = intent.getStringExtra(EXTRA_CHAT_SCENE_IMAGE_URL).orEmpty()
        randomTaskContext = readRandomTaskContext()
        randomTaskConversationId = intent.getStringExtra(EXTRA_RANDOM_TASK_CONVERSATION_ID)
        // Without an explicit source, the entry source is "random_task" when a random-task context
        // was built and "unknown" otherwise.
        chatEntrySource = intent.getStringExtra(EXTRA_CHAT_ENTRY_SOURCE)
            ?: if (randomTaskContext != null) "random_task" else "unknown"
        // A new random session id is generated when the caller supplies none, so chat analytics
        // always have an id.
        chatAnalyticsSessionId = intent.getStringExtra(EXTRA_CHAT_ANALYTICS_SESSION_ID) ?: UUID.randomUUID().toString()
        randomTaskAnalyticsSessionId = intent.getStringExtra(EXTRA_RANDOM_TASK_ANALYTICS_SESSION_ID).orEmpty()
    }

    /**
     * Missing extras default to -1. Unless both ids are positive there is no random-task context,
     * and the chat runs as a normal scene.
     */
    private fun readRandomTaskContext(): AiRandomTaskContext? {
        val recordId = intent.getLongExtra(EXTRA_RANDOM_TASK_RECORD_ID, -1L)
        val taskId = intent.getLongExtra(EXTRA_RANDOM_TASK_TASK_ID, -1L)
        if (recordId <= 0L || taskId <= 0L) return null
        return AiRandomTaskContext(
            recordId,
            taskId,
            intent.getStringExtra(EXTRA_RANDOM_TASK_JSON),
            intent.getStringExtra(EXTRA_RANDOM_TASK_COMPLETE_EXPIRES_AT)
        )
    }

    /**
     * Always reports the session start. The random-task start event is also sent when a
     * random-task context exists.
     */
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
        // Reports only when the activity is really finishing, and only if neither a finish nor an
        // abandonment was already reported.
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

    /**
     * The flag is set even when no analytics session id exists, so a later abandonment is still
     * suppressed. For example, "failed" sends the session id, chat_mode voice and result failed.
     */
    private fun reportRandomTaskFinished(result: String) {
        if (hasReportedRandomTaskFinish) return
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

    /**
     * Each flow is collected in its own coroutine in lifecycleScope. Collection stops only when
     * the activity is destroyed, not when it is stopped.
     */
    private fun observeViewModel() {

        lifecycleScope.launch { viewModel.typing.collect(TypingIndicatorCollector(this@VoiceChatActivity)) }

        lifecycleScope.launch { viewModel.reviewing.collect(TaskReviewCollector(this@VoiceChatActivity)) }

        lifecycleScope.launch { viewModel.chatData.collect(ChatStateCollector(this@VoiceChatActivity)) }

        lifecycleScope.launch { viewModel.loading.collect(FullScreenLoadingCollector(this@VoiceChatActivity)) }

        lifecycleScope.launch { viewModel.toastEvent.collect(ToastCollector(this@VoiceChatActivity)) }

        lifecycleScope.launch { viewModel.membershipLimitEvent.collect(ChatLimitCollector(this@VoiceChatActivity)) }

        lifecycleScope.launch { viewModel.markdownEvent.collect(MarkdownDialogCollector(this@VoiceChatActivity)) }

        lifecycleScope.launch { viewModel.summaryEvent.collect(SummaryCollector(this@VoiceChatActivity)) }

        lifecycleScope.launch { viewModel.retryChatEvent.collect(RetryChatCollector(this@VoiceChatActivity)) }

        // Random task result
        lifecycleScope.launch { viewModel.randomTaskResultEvent.collect(RandomTaskResultCollector(this@VoiceChatActivity)) }
    }

    // region 对话逻辑
    /** 开始对话 */
    private fun startConversation() {
        // The processing flag covers the whole opening turn, including speech synthesis and
        // playback start, and finally clears it even on failure or cancellation.
        lifecycleScope.launch {
            updateVoiceFlowProcessing(true)
            try {
                val start = viewModel.startChat()
                if (start != null) {
                    appendAssistantMessage(start.content)
                }
            } finally {
                updateVoiceFlowProcessing(false)
            }
        }
    }

    private suspend fun callChatThenTts() {
        // A null chat result ends the turn without adding a message.
        val data = viewModel.chat() ?: return
        val aiText = data.content
        appendAssistantMessage(aiText)
    }

    /**
     * The reply shows as text first with no audio, and the audio is attached later by id, so list
     * changes in between do not matter.
     */
    private suspend fun appendAssistantMessage(aiText: String) {
        val id = UUID.randomUUID().toString()
        uiMessages.add(VoiceMsg(id = id, role = "assistant", text = aiText, audioPath = null))
        submitVoiceMessages()
        updateHintButtonState()
        attachAssistantAudio(id, aiText)
    }

    /**
     * When synthesis returns no file, the message stays text-only. After the update, the message
     * is looked up again, so playback uses the copy that now carries the audio path.
     */
    private suspend fun attachAssistantAudio(messageId: String, aiText: String) {
        val file = viewModel.ttsFor(aiText) ?: return
        updateVoiceMessage(messageId, AttachAssistantAudioMapper(file, this))
        val message = uiMessages.find { it.id == messageId }
        if (message != null) {
            playAudioFor(message)
        }
    }

    /**
     * With auto set, no user bubble is added, and the text is only sent to the view model before
     * the chat call.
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
            try {
                callChatThenTts()
            } finally {
                updateVoiceFlowProcessing(false)
            }
        }
    }

    /**
     * The recognized text comes from the platform recognizer. This bubble has no audio path, so
     * tapping it shows the no-audio toast instead of playing.
     */
    private fun sendUserVoiceAndReply(recognizedText: String) {
        val id = UUID.randomUUID().toString()
        uiMessages.add(VoiceMsg(id, "user", recognizedText, null))
        submitVoiceMessages()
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

    private fun retryFailedVoiceInput(text: String) {
        sendUserTextAndReply(text)
    }

    /**
     * Drops the bubble of the failed turn and then offers a retry; accepting sends the text again
     * as a new bubble.
     */
    internal fun handleRetryChat(text: String) {
        removeLatestUserMessage(text)
        showRetryChatDialog(text)
    }

    /**
     * Only the last user message with exactly this text is removed, so an earlier identical
     * message stays.
     */
    private fun removeLatestUserMessage(text: String) {
        val index = uiMessages.indexOfLast { msg ->
            msg.role == "user" && msg.text == text
        }
        if (index < 0) return

        uiMessages.removeAt(index)
        adapter.submitList(uiMessages.toList())
    }

    private fun showRetryChatDialog(text: String) {
        MaterialAlertDialogBuilder(this)
            .setTitle("本轮发送失败")
            .setMessage("是否重试这条语音内容？")
            .setPositiveButton("重试", BaseDialogClickListener(this, text, 2))
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * The commit callback runs once the adapter has applied the list, and only then are message
     * guides allowed. AutoScrollObserver also scrolls when rows are inserted.
     */
    private fun submitVoiceMessages() {
        adapter.submitList(uiMessages.toList()) {
            hasPendingMessageGuide = true
            showMessageGuidesWhenReady()
        }
        if (adapter.itemCount > 0) {
            recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
    }

    fun setTypingIndicator(typing: Boolean) {
        // The title is used as the typing indicator, switching between a speaking notice and the
        // default title.
        toolbar.title = if (typing) "对方正在讲话…" else "语音对话"
    }

    /**
     * Replaces one message by id with the transformed copy and resubmits; a message that is no
     * longer in the list is ignored.
     */
    private fun updateVoiceMessage(messageId: String, transform: (VoiceMsg) -> VoiceMsg) {
        val index = uiMessages.indexOfFirst { it.id == messageId }
        if (index < 0) return
        uiMessages[index] = transform(uiMessages[index])
        submitVoiceMessages()
    }

    /**
     * Submits directly rather than through submitVoiceMessages, so a change in the playing state
     * does not mark message guides as pending.
     */
    private fun updateItemPlaying(messageId: String, playing: Boolean) {
        val idx = uiMessages.indexOfFirst { it.id == messageId }
        if (idx >= 0) {
            uiMessages[idx] = uiMessages[idx].copy(isPlaying = playing)
            adapter.submitList(uiMessages.toList())
        }
    }

    private fun updateVoiceFlowProcessing(processing: Boolean) {
        isVoiceFlowProcessing = processing
        // The title shows typing while either this activity's flow or the view model reports
        // activity.
        setTypingIndicator(processing || viewModel.typing.value == true)
        updateHintButtonState()
    }

    private fun isVoiceFlowBusy(): Boolean {
        return isVoiceFlowProcessing || viewModel.typing.value
    }

    /**
     * After the chat ends, every touch is consumed, so nothing records. Other actions such as a
     * second pointer return false.
     */
    private fun handleHoldToSpeakTouch(event: MotionEvent): Boolean {
        if (isChatEnded) return true
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onRecordTouchDown()
            MotionEvent.ACTION_UP -> onRecordTouchEnd(false)
            MotionEvent.ACTION_MOVE -> onRecordTouchMove(event)
            MotionEvent.ACTION_CANCEL -> onRecordTouchEnd(true)
            else -> false
        }
    }

    // ================== Touch interaction ==================
    private fun onRecordTouchDown(): Boolean {
        // Clears the cancel state left from the last gesture before a new session starts.
        beginRecordingGesture()
        requestRecordAndStart()
        return true
    }

    private fun onRecordTouchMove(event: MotionEvent): Boolean {
        // Moves are ignored while no session is active, for example while the permission prompt is
        // up.
        if (!isRecordingSessionActive()) return true
        updateCancelGesture(event.rawX, event.rawY)
        return true
    }

    private fun onRecordTouchEnd(forceCancel: Boolean): Boolean {
        finishRecordingGesture(forceCancel)
        return true
    }

    private fun beginRecordingGesture() {
        ignoreRecognitionResult = false
        shouldCancelRecordingOnRelease = false
        applyCancelUiState(false)
    }

    private fun finishRecordingGesture(forceCancel: Boolean) {
        // ACTION_CANCEL forces a discard. Otherwise a release inside the cancel zone discards, and
        // a release anywhere else sends.
        val shouldCancel = forceCancel || shouldCancelRecordingOnRelease
        shouldCancelRecordingOnRelease = false
        if (shouldCancel) {
            cancelRecognitionOrRecording()
            return
        }
        stopRecognitionOrRecording()
    }

    /**
     * A session is active when either the platform recognizer is listening or the local recorder
     * is running.
     */
    private fun isRecordingSessionActive(): Boolean = isListening || isRecording

    private fun updateCancelGesture(rawX: Float, rawY: Float) {
        applyCancelUiState(isTouchInsideCancelZone(rawX, rawY))
    }

    /** 录音浮层可见时，判断手指是否落在取消区域内（四周各放宽 18dp） */
    private fun isTouchInsideCancelZone(rawX: Float, rawY: Float): Boolean {
        // There is no cancel zone while the overlay is hidden, so moves outside a session can
        // never arm a cancel.
        if (recordingOverlay.visibility != View.VISIBLE) return false
        val rect = Rect()
        if (!cancelActionZone.getGlobalVisibleRect(rect)) return false
        // A negative inset grows the rect on every side. At density 3, a zone spanning x 100 to
        // 400 accepts touches from 46 to 454.
        val expand = -dpToPx(18)
        rect.inset(expand, expand)
        return rect.contains(rawX.toInt(), rawY.toInt())
    }

    /**
     * The only place that sets the cancel flag together with the texts, backgrounds and a 120 ms
     * scale to 1.04 (or back to 1), so the visuals always match the flag.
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
     * With the audio permission granted, the platform recognizer is used when available and local
     * recording otherwise. Without the permission, a grant does not start recording; the user must
     * press again, and every outcome hides the overlay.
     */
    private fun requestRecordAndStart() {
        if (permissionManager.hasPermissions(PermissionRequester.audioPermissions)) {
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

    /**
     * The recognizer is created once and reused across presses; onDestroy destroys it.
     */
    private fun ensureSpeechRecognizer() {
        if (speechRecognizer != null) return
        val recognizer = SpeechRecognizer.createSpeechRecognizer(this)
        recognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {}
            override fun onBeginningOfSpeech() {
                showRecordingOverlay(true)
            }

            override fun onRmsChanged(rmsdB: Float) {
                // The level from the recognizer is mapped to the wave bars through
                // updateWaveFromRms.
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

    private fun startListening() {
        if (isListening) return
        isListening = true
        showRecordingOverlay(true)
        // Asks for free-form speech and names this package as the caller; no language is set.
        val intent = android.content.Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, packageName)
        }
        speechRecognizer?.startListening(intent)
    }

    /**
     * Stopping asks for a final result, which arrives later in onResults. An error after the stop
     * finds isListening false and only hides the overlay instead of switching to local recording.
     */
    private fun stopListening() {
        if (!isListening) return
        try {
            speechRecognizer?.stopListening()
        } catch (e: Exception) {
            XLog.e("stopListening failed", e)
        } finally {
            isListening = false
            showRecordingOverlay(false)
        }
    }

    private fun cancelListening() {
        if (!isListening) return
        // Set before cancel, so any result or error still delivered for this session is dropped.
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

    /** 在线识别出错时，若仍在监听则改用本地录音 */
    private fun handleRecognitionError() {
        if (ignoreRecognitionResult || !isListening) {
            // The ignore flag is consumed here, so the next session starts fresh.
            ignoreRecognitionResult = false
            showRecordingOverlay(false)
            return
        }
        // A real error while listening switches the same press to local recording, which uploads
        // the audio later for recognition.
        isListening = false
        showRecordingOverlay(false)
        startLocalRecording()
    }

    private fun handleRecognitionResults(results: Bundle?) {
        // Only the first recognition candidate is used.
        val text = results
            ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            ?.firstOrNull()
        val shouldIgnore = ignoreRecognitionResult
        ignoreRecognitionResult = false
        showRecordingOverlay(false)
        if (shouldIgnore || text.isNullOrBlank()) return
        sendUserVoiceAndReply(text)
    }

    /**
     * Writes to a cache subfolder under a millisecond-timestamp name. The file is added to
     * sessionAudioFiles before recording, so onDestroy removes it even if the start fails.
     */
    private fun startLocalRecording() {
        if (isRecording) return
        try {
            val dir = File(cacheDir, "voice_recordings")
            if (!dir.exists()) dir.mkdirs()
            val file = File(dir, "${System.currentTimeMillis()}.m4a")
            sessionAudioFiles.add(file)
            // API 31 and up use the constructor that takes a context; older versions use the
            // deprecated no-argument one.
            val rec = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) MediaRecorder(this) else @Suppress("DEPRECATION") MediaRecorder()
            mediaRecorder = rec
            rec.setAudioSource(MediaRecorder.AudioSource.MIC)
            rec.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            rec.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            rec.setAudioChannels(1)
            rec.setAudioEncodingBitRate(96_000)
            rec.setAudioSamplingRate(44_100)
            rec.setOutputFile(file.absolutePath)
            // prepare must follow every setter and the output file, and start must follow prepare,
            // as MediaRecorder's state order requires.
            rec.prepare()
            rec.start()
            isRecording = true
            currentRecordFile = file
            showRecordingOverlay(true)
            // Every 60 ms, reads the peak amplitude (0 to 32767) and takes the square root to lift
            // quiet speech; e.g. 8192 gives 0.25, whose root is 0.5. The loop ends when
            // isRecording turns false or the job is cancelled.
            amplitudeJob?.cancel(); amplitudeJob = lifecycleScope.launch { while (isRecording) { val amp = try { mediaRecorder?.maxAmplitude ?: 0 } catch (_: Exception) { 0 }; val norm = if (amp <= 0) 0f else min(1f, sqrt(amp / 32767f)); updateWaveFromLevel(norm); delay(60) } }
        } catch (e: Exception) {
            XLog.e("startLocalRecording error", e)
            Toast.makeText(this, "\u65e0\u6cd5\u5f00\u59cb\u5f55\u97f3", Toast.LENGTH_SHORT).show()
            // On failure the recorder is released and the state cleared, so the next press can
            // start over.
            try { mediaRecorder?.release() } catch (_: Exception) {}
            mediaRecorder = null; isRecording = false; currentRecordFile = null
        }
    }

    private fun finishLocalRecording() {
        try {
            // stop can throw when almost nothing was recorded, so it is caught on its own and
            // release still runs.
            mediaRecorder?.let {
                try {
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
            // Runs on every path, so the recorder field, flag, amplitude poll and overlay are
            // always reset.
            mediaRecorder = null
            isRecording = false
            amplitudeJob?.cancel()
            amplitudeJob = null
            showRecordingOverlay(false)
        }
    }

    private fun stopRecognitionOrRecording() {
        // The platform recognizer takes priority; the local recorder is stopped and sent only when
        // no recognizer session is active.
        if (isListening) stopListening() else if (isRecording) stopLocalRecordingAndRunAsr()
    }

    private fun stopLocalRecordingAndRunAsr() {
        if (!isRecording) return
        finishLocalRecording()
        // The file is taken and the field cleared together. A missing or empty file shows a
        // failure toast and is not sent; it stays listed for deletion on destroy.
        val file = currentRecordFile; currentRecordFile = null
        if (file != null && file.exists() && file.length() > 0) { processAsrWithFile(file) } else { Toast.makeText(this, "\u5f55\u97f3\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show() }
    }

    private fun cancelRecognitionOrRecording() {
        // Without an active session, nothing happens, so the cancel toast appears only after a
        // real cancel.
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

    private fun cancelLocalRecording() {
        if (!isRecording) return
        finishLocalRecording()
        // A cancelled recording's file is deleted right away instead of waiting for onDestroy.
        deleteRecordingFile(currentRecordFile)
        currentRecordFile = null
    }

    private fun deleteRecordingFile(file: File?) {
        if (file != null && file.exists()) {
            try {
                file.delete()
            } catch (e: Exception) {
                XLog.w("deleteRecordingFile failed", e)
            }
        }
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
        // Brings the overlay above the list and bottom bar, and makes it clickable so taps on it
        // do not reach views below.
        recordingOverlay.bringToFront()
        recordingOverlay.isClickable = true
        recordingOverlay.isFocusable = true
        updateRecordingTexts(cancelActive = false)

        // The texts are refreshed even when the overlay is already showing; only the entrance
        // animation is skipped.
        if (recordingOverlay.visibility == View.VISIBLE) {
            return
        }

        // Starting values for the entrance: the overlay fades in over 160 ms, while the panel
        // scales up from 0.92 and the cancel zone rises 18dp, both over 220 ms.
        recordingOverlay.alpha = 0f
        recordingPanel.alpha = 0f
        recordingPanel.scaleX = 0.92f
        recordingPanel.scaleY = 0.92f
        cancelActionZone.alpha = 0f
        cancelActionZone.translationY = dpToPx(18).toFloat()
        recordingOverlay.visibility = View.VISIBLE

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

    private fun hideRecordingOverlayInternal() {
        // Hiding an overlay that is not visible does nothing, so repeated hide calls are harmless.
        if (recordingOverlay.visibility != View.VISIBLE) return
        recordingOverlay.apply {
            isClickable = false
            isFocusable = false
        }.animate().alpha(0f).setDuration(150).withEndAction { recordingOverlay.visibility = View.GONE; recordingOverlay.alpha = 1f }.start()
        resetWaveBars()
        shouldCancelRecordingOnRelease = false
        // Resets the cancel visuals, so the next press starts in the normal state.
        applyCancelUiState(false)
    }

    /**
     * Swaps the four overlay texts between the recording wording and the wording shown while the
     * finger is in the cancel zone.
     */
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
        // Maps -2 to 10 dB onto 0 to 1 and clamps outside that range; e.g. 4 dB gives (4 + 2) / 12
        // = 0.5.
        val normalized = ((rmsdB + 2f) / 12f).coerceIn(0f, 1f)
        updateWaveFromLevel(normalized)
    }

    /**
     * At density 1 and level 0.5, energy is 0.6. The middle bar (weight 1) gets 10 + 32 × 0.6 = 29
     * px, the outer bars (weight 0) stay at 10 px, and every alpha becomes 0.35 + 0.39 = 0.74.
     */
    private fun updateWaveFromLevel(level: Float) {
        val minHeight = dpToPx(10)
        val maxHeight = dpToPx(42)
        waveBarViews.forEachIndexed { index, view ->
            // Bars closer to the middle (index 3) grow taller
            val centerWeight = 1f - (kotlin.math.abs(index - 3) / 3f)
            val energy = level * 0.8f + 0.2f
            val targetHeight = (minHeight + (maxHeight - minHeight) * energy * centerWeight)
                .toInt()
                .coerceIn(minHeight, maxHeight)
            val lp = view.layoutParams
            // The layout params are reassigned only when the height changes, so a steady level
            // does not request a layout on every tick.
            if (lp.height != targetHeight) {
                lp.height = targetHeight
                view.layoutParams = lp
            }
            view.alpha = 0.35f + energy * 0.65f
        }
    }

    private fun resetWaveBars() {
        // Resting heights in dp, peaking at the middle bar and symmetric to both sides.
        val baseHeights = intArrayOf(12, 14, 18, 24, 18, 14, 12)
        waveBarViews.forEachIndexed { index, view ->
            view.layoutParams = view.layoutParams.apply { height = dpToPx(baseHeights[index]) }
            view.alpha = 0.6f
        }
    }

    /**
     * A pending bubble with the audio and a processing state appears before recognition, so the
     * user sees the message while the server works.
     */
    private fun processAsrWithFile(audioFile: File) {
        val pendingMessage = createPendingVoiceMessage(audioFile)
        uiMessages.add(pendingMessage)
        submitVoiceMessages()
        recognizeAndSendVoiceMessage(pendingMessage.id, audioFile)
    }

    /**
     * The duration comes from the view model; the pending bubble has empty text until recognition
     * fills it.
     */
    private fun createPendingVoiceMessage(audioFile: File): VoiceMsg = VoiceMsg(
        id = UUID.randomUUID().toString(), role = "user", text = "",
        audioPath = audioFile.absolutePath,
        durationSec = viewModel.getAudioDurationSeconds(audioFile.absolutePath),
        isPlaying = false, asrState = VoiceAsrState.PROCESSING
    )

    private fun recognizeAndSendVoiceMessage(messageId: String, audioFile: File) {
        lifecycleScope.launch {
            // The processing flag set here is cleared in handleAsrFailure, or in
            // handleAsrSuccess's finally block.
            updateVoiceFlowProcessing(true)
            val recognizedText = viewModel.asrRecognize(audioFile)
            // A null or blank recognition result counts as failure: the bubble is marked failed so
            // it can be retried.
            if (recognizedText.isNullOrBlank()) {
                handleAsrFailure(messageId)
                return@launch
            }
            handleAsrSuccess(messageId, recognizedText)
        }
    }

    private fun handleAsrFailure(messageId: String) {
        // The bubble is changed through HandleAsrFailureMapper, the flag is cleared, and the user
        // is told to tap to retry.
        updateVoiceMessage(messageId, HandleAsrFailureMapper)
        updateVoiceFlowProcessing(false)
        Toast.makeText(this, "语音识别失败，请点击重试", Toast.LENGTH_SHORT).show()
    }

    private suspend fun handleAsrSuccess(messageId: String, recognized: String) {
        // The bubble is filled through HandleAsrSuccessMapper before the text is sent and the
        // reply requested.
        updateVoiceMessage(messageId, HandleAsrSuccessMapper(recognized))
        viewModel.sendUserVoice(recognized)
        try {
            callChatThenTts()
        } finally {
            updateVoiceFlowProcessing(false)
        }
    }

    private fun retryFailedAsrMessage(message: VoiceMsg) {
        // Only failed bubbles whose recorded file still exists can be retried; the recognition
        // reuses the same bubble id.
        if (message.asrState != VoiceAsrState.FAILED) return
        val audioPath = message.audioPath
        if (audioPath.isNullOrBlank()) return
        val file = File(audioPath)
        if (!file.exists()) {
            Toast.makeText(this, "原始语音文件不存在，无法重试", Toast.LENGTH_SHORT).show()
            return
        }
        // Switching to PROCESSING first means a second tap during recognition stops at the FAILED
        // check above.
        updateVoiceMessage(message.id, RetryFailedAsrMessageMapper)
        recognizeAndSendVoiceMessage(message.id, file)
    }

    private fun playAudioFor(msg: VoiceMsg) {
        val path = msg.audioPath
        if (path.isNullOrBlank()) return
        try {
            // Tapping the message that is playing stops it instead of restarting it.
            if (currentPlayingId == msg.id) {
                stopCurrentPlayback()
                return
            }
            // clearOnly keeps currentPlayingId until the new id is set below, while the old
            // bubble's playing flag is cleared.
            stopCurrentPlayback(true)
            val player = MediaPlayer()
            mediaPlayer?.release()
            mediaPlayer = player
            player.apply {
                setDataSource(path)
                // Both listeners capture msg, so their callbacks can check that this message is
                // still the current one.
                setOnCompletionListener { playAudioForCompletion(this@VoiceChatActivity, msg, it) }
                setOnErrorListener { mp, what, extra -> playAudioForError(this@VoiceChatActivity, msg, mp, what, extra) }
                prepare()
                start()
            }
            // The id and the playing flag are set only after start succeeds; the catch path resets
            // them.
            currentPlayingId = msg.id
            updateItemPlaying(msg.id, true)
        } catch (e: Exception) {
            XLog.e("playAudioFor error", e)
            Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show()
            updateItemPlaying(msg.id, false)
            currentPlayingId = null
        }
    }

    internal fun stopCurrentPlayback(clearOnly: Boolean = false) {
        // Each step is wrapped on its own, so a player in a bad state is still released and the
        // field cleared.
        try { mediaPlayer?.stop() } catch (_: Exception) {}
        try { mediaPlayer?.release() } catch (_: Exception) {}
        mediaPlayer = null
        currentPlayingId?.let { updateItemPlaying(it, false) }
        if (!clearOnly) currentPlayingId = null
    }

    private fun handleMessageLongClick(anchor: View, msg: VoiceMsg, isAi: Boolean) {
        // Voice assist mode is stored in KvStore. Until it is on, a long press asks to enable it;
        // confirming saves it and opens the actions at once.
        if (KvStore.getBool("voice_assist_mode", false)) {
            showOptionsPopup(anchor, msg, isAi)
            return
        }
        showVoiceAssistEnableDialog(anchor, msg, isAi)
    }

    private fun showVoiceAssistEnableDialog(anchor: View, msg: VoiceMsg, isAi: Boolean) {
        UiHelpers.showDialog(
            this, DialogConfig(
                getString(R.string.voice_assist_enable_title), getString(R.string.voice_assist_enable_message),
                R.drawable.ic_lightbulb, getString(R.string.voice_assist_enable_confirm),
                getString(R.string.voice_assist_enable_cancel), null, false, onPositive = {
                    KvStore.putBool("voice_assist_mode", true); it.dismiss()
                    showOptionsPopup(anchor, msg, isAi)
                })
        )
    }

    private fun showOptionsPopup(anchor: View, msg: VoiceMsg, isAi: Boolean) {
        val popupView = UiHelpers.chatActionBar(
            this,
            isAi,
            if (isAi) setOf("analyse", "similar", "translate", "show_text") else setOf("correct"),
        ) { action ->
            popupWindow?.dismiss()
            ChatEventTracker.trackMessageAction(
                this,
                chatAnalyticsSessionId,
                pageSource = "voice",
                entrySource = chatEntrySource,
                actionName = action,
                messageRole = msg.role,
            )
            // "correct" opens the correction flow, and every other action goes through
            // handleAnalyseSelection.
            if (action == "correct") {
                requestInlineCorrection(msg)
            } else {
                handleAnalyseSelection(action, msg)
            }
        }

        // The popup is focusable (the fourth argument), so an outside tap or back closes it. Its
        // background is transparent, and its elevation is 10dp truncated to whole pixels.
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            isTouchable = true
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val density = resources.displayMetrics.density
            val shadowRadius = (10 * density).toInt().toFloat()
            elevation = shadowRadius
        }

        // Shown above the pressed bubble with a 10dp gap.
        UiHelpers.showAbove(
            anchor,
            popupWindow!!,
            dpToPx(10),
        )
    }

    /**
     * When the server marks the sentence as needing correction, newTask is normalised into a task
     * list and the correction page is opened. Any other response, or any exception, shows the same
     * retry toast.
     */
    fun requestInlineCorrection(msg: VoiceMsg) {
        lifecycleScope.launch {
            try {
                val resp = viewModel.generateCorrectTalk(msg.text)

                // Only an explicit true starts the correction page; a null corrected_talk or false
                // falls through to the toast.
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
                        // A map needs a non-blank task_start; task_detail defaults to empty. For
                        // example, a map with a blank start yields no task.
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
                                // List entries follow the same string and map rules, and blank or
                                // other entries are dropped; e.g. ["Order tea", {task_start: ""}]
                                // yields one task.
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
                        putExtra(TalkCorrectActivity.EXTRA_CORRECTION_ERROR, "")

                        putExtra(TalkCorrectActivity.EXTRA_CORRECTED_TEXT, session.correctedTalk)
                        putExtra(TalkCorrectActivity.EXTRA_CORRECTED_RAW_JSON, resp.rawJson)
                        putExtra(TalkCorrectActivity.EXTRA_CORRECTED_TRANSLATION_ZH, session.correctedTalkZh)
                        putExtra(TalkCorrectActivity.EXTRA_CORRECTED_ROMANIZATION, session.correctedRomanization)
                        putExtra(TalkCorrectActivity.EXTRA_CORRECTED_CONTENT_ZH, session.correctedContentZh)
                        putExtra(TalkCorrectActivity.EXTRA_CORRECTED_SUMMARY_ZH, session.correctedSummaryZh)
                        // The cast selects the Serializable putExtra overload for the list.
                        putExtra(TalkCorrectActivity.EXTRA_NEW_TASKS, taskList as Serializable)
                    }

                    // The correction page replaces the chat page
                    startActivity(intent)
                    finish()
                    return@launch
                }

                showToast("嘿嘿，刚才没听清，再说一遍哇 ~")
            } catch (e: Exception) {
                android.util.Log.e("VoiceChatVM", "【实时转写 - 界面代理】弹窗纠错流程发生异常", e)

                showToast("嘿嘿，刚才没听清，再说一遍哇 ~")
            }
        }
    }

    /**
     * Requests analysis type 3 for the message and stores the result on it, so the adapter can
     * show the translation with the bubble.
     */
    fun requestInlineTranslation(msg: VoiceMsg) {
        lifecycleScope.launch {
            val inputText = msg.text.trim()
            if (inputText.isBlank()) {
                Toast.makeText(this@VoiceChatActivity, "没有可翻译的文本", Toast.LENGTH_SHORT).show()
                return@launch
            }
            // A null result ends silently; a blank extracted translation shows a toast instead.
            val analyse = viewModel.fetchAnalyse(3, inputText) ?: return@launch
            val translation = extractInlineTranslation(analyse)
            if (translation.isBlank()) {
                Toast.makeText(this@VoiceChatActivity, "暂无翻译结果", Toast.LENGTH_SHORT).show()
                return@launch
            }
            showInlineTranslation(msg.id, translation)
        }
    }

    /**
     * Returns when the message is gone; otherwise copies it with the translation and submits the
     * list without marking guides pending.
     */
    private fun showInlineTranslation(messageId: String, translation: String) {
        val index = uiMessages.indexOfFirst { it.id == messageId }
        if (index < 0) return
        uiMessages[index] = uiMessages[index].copy(
            inlineTranslation = translation
        )
        adapter.submitList(uiMessages.toList())
    }

    /**
     * Sends the latest assistant reply as analysis type 4 and shows the extracted text. Nothing
     * happens while busy or when no reply exists, and the click is tracked before the request.
     */
    private fun requestHintSuggestion() {
        val latestAssistantReply = viewModel.latestAssistantText().trim()
        if (latestAssistantReply.isBlank() || isVoiceFlowBusy()) return

        ChatEventTracker.trackHintClicked(
            this,
            chatAnalyticsSessionId,
            "voice",
            chatEntrySource
        )
        lifecycleScope.launch {
            val data = viewModel.fetchAnalyse(4, latestAssistantReply) ?: return@launch
            val hintText = extractInlineTranslation(data)
            if (hintText.isBlank()) {
                Toast.makeText(this@VoiceChatActivity, "暂无提示内容", Toast.LENGTH_SHORT).show()
                return@launch
            }
            showHintPopup(hintText)
        }
    }

    private fun showHintPopup(content: String) {
        hintPopupWindow?.dismiss()

        // The width is capped at screen width minus 48dp; the same limit is used for the measure
        // below.
        val tv = TextView(this).apply {
            text = content
            setTextColor(Color.WHITE)
            textSize = 14f
            setLineSpacing(0f, 1.15f)
            setPadding(dpToPx(14), dpToPx(12), dpToPx(14), dpToPx(12))
            maxWidth = resources.displayMetrics.widthPixels - dpToPx(48)
            setBackgroundResource(R.drawable.bg_hint_popup)
        }

        hintPopupWindow = PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            elevation = dpToPx(6).toFloat()
        }

        // The view is measured before showing, so its height is known for placing it above the
        // button.
        tv.measure(
            View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels - dpToPx(48), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        val popupHeight = tv.measuredHeight
        // showAsDropDown offsets from the button's bottom. With a 200 px popup, a 120 px button
        // and 8dp = 24 px, the offset is -344, leaving the popup 24 px above the button.
        val yOff = -(popupHeight + btnHint.height + dpToPx(8))

        hintPopupWindow!!.showAsDropDown(btnHint, 0, yOff, Gravity.START)
    }

    internal fun updateHintButtonState() {
        // The hint is enabled only while idle and when an assistant reply exists; disabling it
        // also closes any open hint.
        val shouldEnable = !isVoiceFlowBusy() && viewModel.latestAssistantText().isNotBlank()
        btnHint.isEnabled = shouldEnable
        btnHint.alpha = if (shouldEnable) 1f else 0.5f
        if (!shouldEnable) {
            hintPopupWindow?.dismiss()
            hintPopupWindow = null
        }
    }

    internal fun renderTaskCard(data: AiChatData) {
        // Non-empty task-state goals and scenario take priority over the top-level fields.
        val goals = data.taskState?.goals?.takeIf { it.isNotEmpty() } ?: data.goals
        val scenarioCn = data.taskState?.scenarioCn ?: data.scenarioCn.orEmpty()

        // The goal sound check runs before the card is bound, using this emission's turn index.
        playGoalCompletedSoundIfNeeded(data)

        taskCardController.bindTask(
            scenarioCn,
            goals,
            data.isFinished,
            data.turnsRemaining
        )

        // Posted so the guides are computed after the card has laid out with its new content.
        taskCardView.post { prepareInitialTaskGuides() }
    }

    private fun playGoalCompletedSoundIfNeeded(data: AiChatData) {
        // The first observed turn only sets the baseline index.
        if (!hasObservedTaskTurn) {
            hasObservedTaskTurn = true
            lastTaskTurnIndex = data.turnIndex
            return
        }
        // With a baseline of 2, turn 3 with newly completed goals plays the sound and raises the
        // baseline to 3. A repeated turn 3 plays nothing, and a lower turn never lowers the
        // baseline.
        val shouldPlayGoalSound = data.turnIndex > lastTaskTurnIndex && data.newlyCompletedGoalIds.isNotEmpty()
        lastTaskTurnIndex = maxOf(lastTaskTurnIndex, data.turnIndex)
        if (!shouldPlayGoalSound) return
        playGoalCompletedSound()
    }

    private fun playGoalCompletedSound() {
        try {
            // Any earlier goal player is released first, so only one exists at a time.
            goalSoundPlayer?.release()
            val player = MediaPlayer().also { goalSoundPlayer = it }
            // The asset descriptor is closed by use once setDataSource returns, which MediaPlayer
            // allows.
            assets.openFd("right.mp3").use { player.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            player.setOnCompletionListener(BaseActivityCompletionListener(this, 4))
            player.prepare()
            player.start()
        } catch (_: Exception) {
            // On any failure the half-built player is released and the field cleared.
            goalSoundPlayer?.release()
            goalSoundPlayer = null
        }
    }

    private fun playTaskFinishSound() {
        UiSoundEffectManager.play(this, SoundEffect.TASK_FINISH)
    }

    internal fun applyChatEndedState() {
        // This runs once; later calls return immediately, so the finish sound plays only once.
        if (isChatEnded) {
            return
        }
        isChatEnded = true
        playTaskFinishSound()
        btnHoldToSpeak.isEnabled = false
        btnHoldToSpeak.text = "本轮任务已结束"
        updateHintButtonState()
        updateTaskReviewMenu(viewModel.reviewing.value)
        // The footer is driven by a flag rather than the submitted list, so a full refresh is
        // used, followed by a posted scroll that brings it into view.
        adapter.hasEndFooter = true
        adapter.notifyDataSetChanged()
        recyclerView.post {
            recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
    }

    private fun prepareInitialTaskGuides() {
        // Task guides are enqueued on every card render, but the record-button guide and the first
        // message guides only on the first render.
        showTaskGuidesIfNeeded()
        if (initialTaskGuidesPrepared) return
        initialTaskGuidesPrepared = true
        // The speak button's guide is read when it shows, so it points at the button as laid out then.
        guideController.enqueue(GuideType.VOICE_RECORD, HoldToSpeakViewProvider(this))
        showMessageGuidesWhenReady()
    }

    private fun showTaskGuidesIfNeeded() {
        // The card guide needs the card on screen, and the review guide needs an enabled review
        // action; its view is found by id only when the guide shows.
        if (taskCardView.isShown) guideController.enqueue(GuideType.TASK_CARD) { taskCardView }
        if (hasReviewableTask && taskReviewMenuItem.isEnabled) guideController
            .enqueue(GuideType.TASK_REVIEW) { toolbar.findViewById(R.id.menu_task_review) }
    }

    private fun showMessageGuidesWhenReady() {
        // Message guides wait until the initial task guides are prepared and at least one list
        // commit has happened.
        if (initialTaskGuidesPrepared && hasPendingMessageGuide) {
            showMessageGuidesIfNeeded()
        }
    }

    private fun showMessageGuidesIfNeeded() {
        // Targets the last assistant and the last user message; either guide is skipped when no
        // such message exists.
        val msg = uiMessages.lastOrNull { it.role == "assistant" }
        if (msg != null) {
            showMessageGuide(GuideType.AI_MESSAGE_ACTION, msg)
        }
        val userMessage = uiMessages.lastOrNull { it.role == "user" }
        if (userMessage != null) {
            showMessageGuide(GuideType.USER_MESSAGE_ACTION, userMessage)
        }
    }

    private fun showMessageGuide(step: GuideType, message: VoiceMsg) {
        guideController.enqueue(step) {
            resolveMessageGuideTarget(message.id, message.role)
        }
    }

    private fun resolveMessageGuideTarget(messageId: String, role: String): View? {
        // Returns null when the row is not bound, for example scrolled off screen, or when the
        // holder type does not match the message role.
        val index = adapter.currentList.indexOfLast { it.id == messageId }
        if (index < 0) return null
        return when (val holder = recyclerView.findViewHolderForAdapterPosition(index)) {
            is VoiceChatAdapter.AiVH -> if (role == "assistant") holder.bubble else null
            is VoiceChatAdapter.UserVH -> if (role != "assistant") holder.bubble else null
            else -> null
        }
    }

    internal fun updateTaskReviewMenu(reviewing: Boolean) {
        // The review action is available only with a reviewable task, with no review running and
        // before the chat ends.
        val enabled = hasReviewableTask && !reviewing && !isChatEnded
        taskReviewMenuItem.isEnabled = enabled
        taskReviewMenuItem.title = getString(R.string.chat_task_review)
    }

    internal fun updateTaskReviewDialog(reviewing: Boolean) {
        if (reviewing) showTaskReviewDialog() else dismissTaskReviewDialog()
    }

    private fun showTaskReviewDialog() {
        // Reviewing may be signalled more than once, so a second call while the dialog is open
        // does nothing.
        if (taskReviewDialog?.isShowing == true) return
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_task_review_loading, null)
        val message = dialogView.findViewById<TextView>(R.id.tvTaskReviewMessage)
        val close = dialogView.findViewById<ImageView>(R.id.btnTaskReviewClose)
        close.setOnClickListener { viewModel.cancelTaskReview() }
        // The dialog cannot be cancelled by back or outside taps; the close button asks the view
        // model to cancel the review.
        taskReviewDialog = MaterialAlertDialogBuilder(this).setView(dialogView).setCancelable(false).show()
            .apply { window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@VoiceChatActivity, R.color.transparent))) }
        // After the delay, the waiting text and close button appear only if the review is still
        // running.
        taskReviewDelayJob = lifecycleScope.launch { delay(TASK_REVIEW_ACTIONS_DELAY_MS)
            if (viewModel.reviewing.value == true) showDelayedReviewActions(message, close) }
    }

    private fun showDelayedReviewActions(tvRandomStatus: TextView, btnRandomRetry: ImageView) {
        tvRandomStatus.setText(R.string.chat_task_review_waiting)
        btnRandomRetry.visibility = View.VISIBLE
    }

    private fun dismissTaskReviewDialog() {
        // The delay job is cancelled first, so it cannot update views of a dismissed dialog.
        taskReviewDelayJob?.cancel()
        taskReviewDelayJob = null
        taskReviewDialog?.dismiss()
        taskReviewDialog = null
    }

    private fun showSummaryConfirmDialog() {
        // The positive button tracks the click and starts the summary; the negative button closes
        // the chat.
        UiHelpers.showDialog(
            this, DialogConfig(
                "\u9700\u8981\u5bf9\u672c\u6b21\u5bf9\u8bdd\u8fdb\u884c\u603b\u7ed3\u5417\uff1f", "\u603b\u7ed3\u540e\u4f1a\u751f\u6210\u672c\u6b21\u7ec3\u4e60\u8bb0\u5f55\uff1b\u76f4\u63a5\u9000\u51fa\u5c06\u7ed3\u675f\u5f53\u524d\u5bf9\u8bdd\u3002",
                R.drawable.ic_info, "\u603b\u7ed3", "\u9000\u51fa", null, false, onPositive = {
                    it.dismiss()
                    ChatEventTracker.trackSummaryClicked(this, chatAnalyticsSessionId, "voice", chatEntrySource)
                    summarizeNow()
                }, onNegative = { it.dismiss();finish() })
        )
    }

    private fun summarizeNow() {
        // Runs the summary in lifecycleScope; nothing is read back here.
        lifecycleScope.launch { viewModel.summarizeNow() }
    }

    internal fun launchSummaryScreen(summaryData: AiSummaryData) {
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
        // Launched through summaryResultLauncher, so a RESULT_OK from the summary screen also
        // closes this chat.
        summaryResultLauncher.launch(intent)
    }

    internal fun handleRandomTaskEvents(data: AiChatData) {
        // Applies only to random-task chats.
        val context = randomTaskContext ?: return
        // Resolving an event comes before the handled check, so a chat emission with no outcome
        // does not use up the one-time handling.
        val eventType = resolveRandomTaskEventType(data, context.recordId) ?: return
        // 同一条随机任务记录只处理一次
        if (handledRandomTaskRecordId == context.recordId) return
        handledRandomTaskRecordId = context.recordId
        when (eventType) {
            // A completed task queries the result, and showRandomTaskResult reports the finish
            // when the result arrives; a failed task reports at once.
            RANDOM_TASK_COMPLETED -> viewModel.queryRandomTaskResult(context.recordId)
            RANDOM_TASK_FAILED -> handleRandomTaskFailed(context.recordId)
        }
    }

    /**
     * Priority for this record: an explicit completed event, then all goals completed, then a
     * failed event. A failed event alongside fully completed goals resolves to completed; events
     * for other records are ignored.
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

    private fun isRandomTaskCompleted(data: AiChatData): Boolean {
        val goals = data.taskState?.goals?.takeIf { it.isNotEmpty() } ?: data.goals
        // An empty goal list never counts as completed.
        return goals.isNotEmpty() && goals.all { it.completed }
    }

    private fun handleRandomTaskFailed(recordId: Long) {
        reportRandomTaskFinished("failed")
        viewModel.failRandomTask(recordId)
        Toast.makeText(this, R.string.random_task_failed, Toast.LENGTH_SHORT).show()
    }

    internal fun showRandomTaskResult(result: RandomTaskResultResponse) {
        // Any status other than COMPLETED, in any letter case, is ignored, so no finish is
        // reported and an abandonment can still be reported on exit.
        if (!result.status.equals("COMPLETED", ignoreCase = true)) {
            return
        }
        reportRandomTaskFinished("completed")
        RewardDialog.show(this, result.rewardItems)
    }

    /**
     * 显示聊天次数限制对话框
     */
    internal fun showChatLimitDialog(message: String) {
        // Both buttons leave the chat: one opens the membership purchase page first, the other
        // just closes.
        val dialogConfig = DialogConfig(
            title = getString(R.string.ai_chat_limit_title),
            message = message,
            iconRes = R.drawable.ic_vip,
            positiveText = getString(R.string.ai_chat_limit_open_membership),
            negativeText = getString(R.string.ai_chat_limit_exit),
            onPositive = { openMembershipAndFinish(it) },
            onNegative = { exitChatPage(it) },
        )
        UiHelpers.showDialog(this, dialogConfig)
    }

    private fun openMembershipAndFinish(dialog: DialogInterface) {
        dialog.dismiss()
        startActivity(Intent(this, PurchaseMembershipActivity::class.java))
        // Finishing after the start means the purchase page replaces the chat instead of returning
        // to it.
        finish()
    }

    private fun exitChatPage(dialog: DialogInterface) {
        dialog.dismiss()
        finish()
    }

    /** Opens a box to type the reply instead of speaking it; closing the box returns to speaking. */
    private fun showTextInputDialog() {
        // The mode stays TEXT while the box is open. Sending, cancelling or tapping outside all
        // run the dismiss listener, which returns to VOICE, and blank input sends nothing.
        currentInputMode = InputMode.TEXT
        val input = EditText(this).apply { setHint(R.string.voice_chat_type_hint) }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.voice_chat_type_title)
            .setView(input)
            .setPositiveButton(R.string.voice_chat_send) { _, _ ->
                input.text.toString().trim().takeIf { it.isNotEmpty() }?.let { sendUserTextAndReply(it) }
            }
            .setNegativeButton(R.string.cancel, null)
            .setOnDismissListener { switchToVoiceMode() }
            .show()
    }

    private fun switchToVoiceMode() {
        // Only the mode flag changes; the hold-to-speak button is the same in both modes.
        currentInputMode = InputMode.VOICE
    }

    /**
     * Short toast helper used by the correction flow.
     */
    private fun showToast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
