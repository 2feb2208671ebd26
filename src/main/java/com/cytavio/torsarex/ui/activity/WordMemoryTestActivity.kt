/*
 * Runs the word-recall stage of a memory session over one scene image. The activity reads its
 * session settings from the intent and asks WordMemoryTestViewModel to load the scene. It then
 * reacts to the view model's flows by drawing the image, laying a label over each annotation point
 * and updating the progress counters. Tapping a hidden label opens an input dialog whose answers
 * go to the view model, which replies through its events flow with reveals, wrong-answer notices,
 * timer, energy and membership signals, and finally a completion event that leads to the sentence
 * stage or to voice chat. Prepared MediaPlayers give sound feedback, and three flags, saved across
 * recreation, keep each analytics report to a single send.
 */
package com.cytavio.torsarex.ui.activity

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import android.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.UiHelpers
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityWordMemoryBinding
import com.cytavio.torsarex.databinding.DialogCompletionMemoryBinding
import com.cytavio.torsarex.databinding.DialogWordMemoryExitBinding
import com.cytavio.torsarex.databinding.DialogWordMemoryInputBinding
import com.cytavio.torsarex.databinding.ItemWordMemoryAnnotationBinding
import com.cytavio.torsarex.model.MemorySessionConfig
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.cytavio.torsarex.network.dto.TopicStats
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.ui.dialog.WordDetailDialog
import com.cytavio.torsarex.ui.view.drawnImageRect
import com.cytavio.torsarex.viewmodel.AllCompletedState
import com.cytavio.torsarex.viewmodel.NavigateToVoiceChat
import com.cytavio.torsarex.viewmodel.PlainState
import com.cytavio.torsarex.viewmodel.ProgressStats
import com.cytavio.torsarex.viewmodel.RevealWord
import com.cytavio.torsarex.viewmodel.SessionState
import com.cytavio.torsarex.viewmodel.WordIncorrectAction
import com.cytavio.torsarex.viewmodel.WordMemoryTestViewModel
import kotlinx.coroutines.launch

/**
 * 单词记忆挑战：场景图上每个标注先盖住，点开后凭记忆拼出单词；答对、求提示都会揭开它，
 * 全部揭开后结算。
 */
class WordMemoryTestActivity : BaseActivity() {
    /**
     * Set in onCreate before any view is touched; as a lateinit, reading it before then throws.
     */
    internal lateinit var binding: ActivityWordMemoryBinding
    private val viewModel: WordMemoryTestViewModel by viewModels()
    /**
     * Built from the launching intent in onCreate and read later by every analytics report and by
     * goOnToSentences, so it must be set before either can run.
     */
    private lateinit var sessionConfig: MemorySessionConfig

    /**
     * Stays -1 until viewModel.serverSceneId emits; whatever it holds at that moment is what goes
     * to voice chat and to the sentence stage.
     */
    internal var serverSceneId: Long = -1L
    /**
     * Starts empty, so createAnnotationViews draws nothing and the voice-chat keyword list is
     * empty until a real list is assigned.
     */
    internal var annotations: List<AnnotationResponse> = emptyList()
    /**
     * Read by showExitConfirmationDialog and by the completion summary, so both see only the last
     * stats stored here.
     */
    internal var progressStats = ProgressStats()
    internal var sceneImageLayoutListenerAdded = false

    /**
     * Keyed by the annotation object, so lookups rely on AnnotationResponse equality; two
     * annotations that compare equal share one entry and the later view replaces the earlier.
     */
    private val annotationViews = mutableMapOf<AnnotationResponse, View>()
    /**
     * Drives renderAnnotatedWord: membership here decides between "?" and the real word.
     */
    private val revealedWords = mutableSetOf<AnnotationResponse>()
    /**
     * Only adds happen here, so a hinted word keeps its hint colour for the rest of the screen's
     * life.
     */
    private val hintedWords = mutableSetOf<AnnotationResponse>()
    private var sceneTitle = ""
    /**
     * At most one input dialog is tracked; both this and inputBinding are cleared together by
     * onWordInputDismissed.
     */
    private var inputDialog: AlertDialog? = null
    private var inputBinding: DialogWordMemoryInputBinding? = null

    private var rightPlayer: MediaPlayer? = null
    private var wrongPlayer: MediaPlayer? = null
    private var completionPlayer: MediaPlayer? = null
    /**
     * Set by the prepared callbacks and cleared by the error callbacks; playFeedbackAudio reuses
     * the shared player only while its flag is true.
     */
    private var rightAudioReady = false
    private var wrongAudioReady = false

    /**
     * Each flag is set just before its report is sent and is written to the saved state, so a
     * recreated screen does not report again.
     */
    private var hasReportedWordStarted = false
    private var hasReportedWordCompleted = false
    private var hasReportedAbandonment = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWordMemoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyImmersiveLightStatusBar()
        applyTopInset(binding.toolbar)

        // On a fresh start savedInstanceState is null and every flag becomes false; after
        // recreation the saved values carry over.
        hasReportedWordStarted = savedInstanceState?.getBoolean(STATE_WORD_STARTED_REPORTED, false) ?: false
        hasReportedWordCompleted = savedInstanceState?.getBoolean(STATE_WORD_COMPLETED_REPORTED, false) ?: false
        hasReportedAbandonment = savedInstanceState?.getBoolean(STATE_WORD_ABANDONED_REPORTED, false) ?: false

        sessionConfig = MemorySessionConfig.fromIntent(intent)
        XLog.d("WordMemoryTestActivity created: $sessionConfig")
        binding.toolbar.setNavigationOnClickListener(WordMemoryClickListener(this, 3))
        // Always enabled, so every back press goes through the exit confirmation instead of
        // closing straight away.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = showExitConfirmationDialog()
        })

        // Players start preparing before loading begins; until their prepared callbacks fire,
        // playFeedbackAudio falls back to one-off players.
        prepareFeedbackAudio()
        // Collectors are launched before setSceneIds and loadSceneData run, so the activity is
        // already listening when loading starts.
        observeViewModel()
        viewModel.setSceneIds(sessionConfig.sceneId, sessionConfig.serverSceneId)
        // An official challenge of a level starts that level, which also hands over its image key.
        if (sessionConfig.levelId != -1) viewModel.startLevel(sessionConfig.levelId)
        viewModel.loadSceneData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_WORD_STARTED_REPORTED, hasReportedWordStarted)
        outState.putBoolean(STATE_WORD_COMPLETED_REPORTED, hasReportedWordCompleted)
        outState.putBoolean(STATE_WORD_ABANDONED_REPORTED, hasReportedAbandonment)
    }

    override fun onDestroy() {
        // isFinishing is false for a configuration-change destroy, so only a real exit can count
        // as abandonment, and reportWordAbandoned adds its own checks.
        if (isFinishing) reportWordAbandoned()
        // Dismissing here keeps the input dialog from outliving its window.
        inputDialog?.dismiss()
        // All three players are released and nulled so no later callback or play call reaches a
        // released player through these fields.
        listOf(rightPlayer, wrongPlayer, completionPlayer).forEach { it?.release() }
        rightPlayer = null
        wrongPlayer = null
        completionPlayer = null
        super.onDestroy()
    }

    private fun observeViewModel() {
        // lifecycleScope cancels these collectors when the activity is destroyed, so none of them
        // outlive the screen.
        lifecycleScope.launch {
            // Keeps the latest emitted id; each emission overwrites the previous one.
            viewModel.serverSceneId.collect { value -> serverSceneId = value }
        }
        lifecycleScope.launch {
            viewModel.sceneDetail.collect { value ->
                // Null emissions are skipped, so the scene image is only set from real data.
                if (value != null) setupSceneImage(value)
            }
        }
        // The remaining flows are handled by collector objects that receive this activity and call
        // back into it.
        lifecycleScope.launch { viewModel.annotations.collect(AnnotationListCollector(this@WordMemoryTestActivity)) }
        lifecycleScope.launch { viewModel.progressStats.collect(ProgressStatsCollector(this@WordMemoryTestActivity)) }
        lifecycleScope.launch { viewModel.sceneLoadState.collect(SceneLoadResultCollector(this@WordMemoryTestActivity)) }
        lifecycleScope.launch { viewModel.events.collect(SessionStateCollector(this@WordMemoryTestActivity)) }
    }

    // ===== 场景图与标注 =====

    fun setupSceneImage(sceneDetail: SceneDetailResponse) {
        // Kept for onGotoChatClicked, which passes it with the word list when voice chat is
        // requested.
        sceneTitle = sceneDetail.title
        binding.toolbar.title = sceneDetail.title
        // The same placeholder shows while loading and on a failed load, so the labels can still
        // be placed over it.
        Glide.with(this).load(sceneDetail.imageUrl).placeholder(R.drawable.placeholder_scene)
            .error(R.drawable.placeholder_scene).into(binding.sceneImage)
        // Labels are placed once the image has a size and a drawable.
        binding.sceneImage.viewTreeObserver.addOnPreDrawListener(SceneImagePreDrawListener(this))
    }

    /**
     * Rebuilds from scratch: old views and map entries go first, so a second call after the list
     * changes leaves no stale labels.
     */
    fun createAnnotationViews() {
        binding.annotationContainer.removeAllViews()
        annotationViews.clear()
        annotations.forEach { annotation ->
            val item = ItemWordMemoryAnnotationBinding.inflate(LayoutInflater.from(this), binding.annotationContainer, false)
            renderAnnotatedWord(annotation, item.root, item)
            binding.annotationContainer.addView(item.root)
            annotationViews[annotation] = item.root
            // Posted so it runs after layout, once the label has a measured width and height that
            // placeAnnotation can centre on.
            item.root.post(WordMemoryAnnotationRunnable(this, annotation, item.root, 2))
        }
    }

    /** A hidden word shows "?" and opens the input; a revealed one shows the word and its details. */
    private fun renderAnnotatedWord(annotation: AnnotationResponse, view: View, item: ItemWordMemoryAnnotationBinding = ItemWordMemoryAnnotationBinding.bind(view)) {
        // A word shows as answered only after a RevealWord event has put it into revealedWords.
        val revealed = annotation in revealedWords
        item.tvWord.text = if (revealed) annotation.word else "?"
        // The hint check comes after the revealed check, so a hinted word still shows the primary
        // colour until it is revealed; revealed and hinted is orange, revealed alone is green.
        val colour = when {
            !revealed -> R.color.colorPrimary
            annotation in hintedWords -> R.color.holo_orange_light
            else -> R.color.green
        }
        item.tvWord.setBackgroundColor(ContextCompat.getColor(this, colour))
        item.tvWord.setTextColor(Color.WHITE)
        // The listener is swapped on every render, so the same label moves from opening the input
        // to showing details once revealed.
        view.setOnClickListener(AnnotatedWordClickListener(this, annotation, if (revealed) 1 else 0))
    }

    /** Centres the label on the annotation's point, kept inside the container. */
    private fun placeAnnotation(annotation: AnnotationResponse, view: View) {
        // With no drawn-image rect yet, the label keeps its current position.
        val rect = binding.sceneImage.drawnImageRect() ?: return
        // positionX is scaled by the drawn width, so with rect.left 20, width 400, positionX 0.5
        // and a 60 px label, x = 20 + 200 - 30 = 190.
        val x = rect.left + annotation.positionX * rect.width() - view.width / 2f
        val y = rect.top + annotation.positionY * rect.height() - view.height / 2f
        // The upper bound is floored at 0 so coerceIn never gets max below min; in a 300 px
        // container a 60 px label has bounds 0..240, so x = 290 becomes 240.
        view.translationX = x.coerceIn(0f, (binding.annotationContainer.width - view.width).coerceAtLeast(0).toFloat())
        view.translationY = y.coerceIn(0f, (binding.annotationContainer.height - view.height).coerceAtLeast(0).toFloat())
    }

    fun repositionAllAnnotations() {
        // Each reposition is posted so it runs after any pending layout of the label.
        annotationViews.forEach { (annotation, view) -> view.post(WordMemoryAnnotationRunnable(this, annotation, view, 1)) }
    }

    fun updateProgressUI(stats: ProgressStats) {
        binding.tvCompletedCount.text = getString(R.string.word_memory_completed_count, stats.completed)
        binding.tvUnknownCount.text = getString(R.string.word_memory_unknown_count, stats.unknown)
        binding.tvUnfamiliarCount.text = getString(R.string.word_memory_unfamiliar_count, stats.unfamiliar)
        // Remaining and total share one string, so the text reads as remaining out of total.
        binding.tvRemainingCount.text = getString(R.string.word_memory_remaining_count, stats.remaining, stats.total)
    }

    // ===== 作答 =====

    private fun showInputDialog(annotation: AnnotationResponse) {
        // A second tap while the dialog is open is ignored, so only one dialog and one
        // inputBinding exist at a time.
        if (inputDialog?.isShowing == true) return
        val dialogBinding = DialogWordMemoryInputBinding.inflate(layoutInflater)
        dialogBinding.tvInputTitle.text = getString(R.string.word_memory_input_title)
        // A null or blank translation falls back to the generic prompt string.
        dialogBinding.tvPrompt.text = annotation.translation?.takeIf { it.isNotBlank() }
            ?: getString(R.string.word_memory_input_prompt)
        val dialog = AlertDialog.Builder(this).setView(dialogBinding.root).create()
        dialogBinding.btnSubmit.setOnClickListener(ClickDispatcher(this, dialogBinding, 1, annotation))
        // hintedWords is updated before the view model is told, so any re-render caused by that
        // call already sees the word as hinted.
        dialogBinding.btnHint.setOnClickListener {
            // A hint reveals the word and counts it as unknown.
            hintedWords += annotation
            viewModel.onHintUsed(annotation)
            dialog.dismiss()
        }
        dialogBinding.btnGiveUp.setOnClickListener(WordMemoryClickListener(this, 2))
        // The dismiss listener keeps a reference to this exact dialog so it can tell whether the
        // dialog is still the current one.
        dialog.setOnDismissListener(ShopDismissListener(this, dialog, 1))
        // Stored so handleEvent can write errors and shake effects into the open dialog.
        inputDialog = dialog
        inputBinding = dialogBinding
        dialog.show()
    }

    /**
     * Branches on the event types the view model sends; each one touches only this activity's
     * views, dialogs and players.
     */
    fun handleEvent(event: SessionState) {
        when (event) {
            is RevealWord -> {
                // Added to revealedWords before re-rendering, so renderAnnotatedWord shows the
                // word and its answered colour.
                revealedWords += event.annotation
                annotationViews[event.annotation]?.let { view ->
                    renderAnnotatedWord(event.annotation, view)
                    // Revealed text is usually wider than "?", so the label is re-centred after
                    // its new size is laid out.
                    view.post(WordMemoryAnnotationRunnable(this, event.annotation, view, 0))
                }
            }
            is WordIncorrectAction -> {
                // The wrong sound plays even when no input dialog is open to show the error.
                playFeedbackAudio(false)
                inputBinding?.let { item ->
                    item.layoutWordInput.error = getString(R.string.word_memory_wrong_answer, event.attempts)
                    // A two-step nudge of the input field: one step posted now, the second
                    // SHAKE_MS (120 ms) later.
                    item.root.post(WordMemoryInputRunnable(item, 0))
                    item.root.postDelayed(WordMemoryInputRunnable(item, 1), SHAKE_MS)
                }
            }
            is AllCompletedState -> onAllWordsCompleted(event.elapsedTime)
            is NavigateToVoiceChat -> startActivity(
                android.content.Intent(this, VoiceChatActivity::class.java)
                    .putExtra(VoiceChatActivity.EXTRA_CHAT_SCENE_TITLE, event.sceneTitle)
                    .putExtra(VoiceChatActivity.EXTRA_CHAT_KEYWORDS, event.keywords)
                    .putExtra(VoiceChatActivity.EXTRA_SERVER_SCENE_ID, serverSceneId)
                    .putExtra(VoiceChatActivity.EXTRA_CHAT_ENTRY_SOURCE, "word_memory")
            )
            PlainState.DISMISS_INPUT -> inputDialog?.dismiss()
            PlainState.MEMBERSHIP_REQUIRED -> showMembershipRequired()
            // The timer starts only when the view model asks for it, not when the screen opens.
            PlainState.START_TIMER -> viewModel.startTimer()
            PlainState.INSUFFICIENT_ENERGY -> {
                Toast.makeText(this, R.string.word_memory_insufficient_energy, Toast.LENGTH_SHORT).show()
                // Finishing here runs onDestroy, which may send an abandonment report if a start
                // was already reported.
                finish()
            }
        }
    }

    private fun showMembershipRequired() {
        // The positive button closes this dialog before opening the membership purchase screen.
        UiHelpers.showDialog(
            this, DialogConfig(
                title = getString(R.string.ai_chat_limit_title), message = getString(R.string.word_memory_membership_required),
                iconRes = R.drawable.ic_vip, tintIcon = false, positiveText = getString(R.string.ai_chat_limit_open_membership),
                negativeText = getString(R.string.close),
                onPositive = {
                    it.dismiss()
                    startActivity(Intent(this, PurchaseMembershipActivity::class.java))
                }
            )
        )
    }

    private fun onAllWordsCompleted(elapsedMs: Long) {
        // Integer division drops the remainder, so 65,999 ms becomes 65 s.
        val seconds = (elapsedMs / 1000).toInt()
        // Reported before any dialog, so the later finish in onDestroy sends no abandonment
        // report.
        reportWordCompleted()
        viewModel.reportLocalWordPracticeCompleted(seconds)
        playFinishAudio()
        val stats = progressStats
        val completion = DialogCompletionMemoryBinding.inflate(layoutInflater)
        completion.tvTitle.setText(R.string.memory_complete)
        // Unknown and unfamiliar counts are summed into one figure; with 3 unknown and 2
        // unfamiliar the summary shows 5.
        completion.tvMessage.text = getString(R.string.word_memory_summary, stats.total, stats.completed, stats.unknown + stats.unfamiliar, seconds)
        val dialog = AlertDialog.Builder(this).setView(completion.root).create()
        completion.btnGotoSentences.setOnClickListener { goOnToSentences(dialog, stats, seconds) }
        completion.btnGotoVoiceChat.setOnClickListener(WordMemoryClickListener(this, 1))
        dialog.setOnDismissListener(BaseActivityDismissListener(this, 3))
        dialog.show()
    }

    /**
     * Stage 2, the scene's sentences: with this stage's result for the level's report, and the
     * scene's picture and words for the punch card.
     */
    private fun goOnToSentences(completion: Dialog, stats: ProgressStats, seconds: Int) {
        // sceneDetail may still be null, in which case the image URL is null and the sentences
        // come only from the session config.
        val scene = viewModel.sceneDetail.value
        val intent = Intent(this, SentencesMemoryActivity::class.java)
            .putExtra("study_mode", sessionConfig.studyMode.value)
            .putExtra("memory_entry_route", sessionConfig.entryRoute.value)
            .putExtra("memory_session_id", sessionConfig.analyticsSessionId)
            .putExtra("scene_id", sessionConfig.sceneId)
            .putExtra("server_scene_id", serverSceneId)
            .putExtra("sentences_json", sessionConfig.sentencesJson ?: scene?.sentencesJson)
            .putExtra("stage1_stats", TopicStats(stats.total, stats.completed))
            .putExtra("stage1_duration", seconds)
            .putExtra("share_image_url", scene?.imageUrl)
            .putExtra("share_annotations_json", Gson().toJson(annotations))
        // -1 marks a session without a level, the same check onCreate uses, so level extras go
        // only to level sessions.
        if (sessionConfig.levelId != -1) {
            intent.putExtra("level_id", sessionConfig.levelId)
                .putExtra("chapter_id", sessionConfig.chapterId)
                .putExtra("page_id", sessionConfig.pageId)
        }
        startActivity(intent)
        // Dismissing the summary closes this stage.
        completion.dismiss()
    }

    // ===== 退出 =====

    private fun showExitConfirmationDialog() {
        // Nothing to lose once every word is settled.
        if (progressStats.total > 0 && progressStats.remaining == 0) {
            finish()
            return
        }
        val exitBinding = DialogWordMemoryExitBinding.inflate(layoutInflater)
        exitBinding.tvExitTitle.text = getString(R.string.memory_exit_title)
        exitBinding.tvExitMessage.text = getString(R.string.memory_incomplete)
        val dialog = AlertDialog.Builder(this).setView(exitBinding.root).create()
        exitBinding.btnExitConfirm.setOnClickListener(MultiActionClickListener(7, dialog, this))
        exitBinding.btnExitCancel.setOnClickListener { dismissExitDialog(dialog, it) }
        dialog.show()
    }

    // ===== 统计 =====

    fun reportWordStarted() {
        // Each report goes out at most once per screen, across recreation too.
        if (hasReportedWordStarted) return
        // The flag is set before sending, so a repeat call in the same instance never sends twice.
        hasReportedWordStarted = true
        UiHelpers.trackMemorySessionEvent(this, "memory_word_started", sessionConfig, "word")
    }

    private fun reportWordCompleted() {
        if (hasReportedWordCompleted) return
        hasReportedWordCompleted = true
        UiHelpers.trackMemorySessionEvent(this, "memory_word_completed", sessionConfig, "word")
    }

    private fun reportWordAbandoned() {
        // Abandonment needs a reported start and no reported completion, and goes out at most
        // once.
        if (!hasReportedWordStarted || hasReportedWordCompleted || hasReportedAbandonment) return
        hasReportedAbandonment = true
        UiHelpers.trackMemorySessionEvent(this, "memory_word_abandoned", sessionConfig, "word")
    }

    // ===== 音效 =====

    private fun assetPlayer(asset: String, onPrepared: MediaPlayer.OnPreparedListener, onError: MediaPlayer.OnErrorListener): MediaPlayer? {
        // Declared outside the block so the catch can release a player that was created before the
        // failure.
        var player: MediaPlayer? = null
        return try {
            // use closes the asset descriptor once the block ends, after setDataSource has
            // returned.
            assets.openFd(asset).use { afd ->
                MediaPlayer().also { player = it }.apply {
                    setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    setOnPreparedListener(onPrepared)
                    setOnErrorListener(onError)
                    // Preparation is asynchronous; the player is usable only once onPrepared
                    // fires, which is why callers track readiness.
                    prepareAsync()
                }
            }
        } catch (e: Exception) {
            XLog.w("WordMemoryTestActivity: no audio $asset (${e.message})")
            player?.release()
            null
        }
    }

    /** The right and wrong sounds are prepared up front so feedback plays without delay. */
    private fun prepareFeedbackAudio() {
        rightPlayer = assetPlayer(RIGHT_AUDIO, WordMemoryPreparedListener(this, 0), BaseActivityErrorListener(this, 0))
        wrongPlayer = assetPlayer(WRONG_AUDIO, WordMemoryPreparedListener(this, 1), BaseActivityErrorListener(this, 1))
    }

    private fun playFeedbackAudio(correct: Boolean) {
        val ready = if (correct) rightAudioReady else wrongAudioReady
        val player = if (correct) rightPlayer else wrongPlayer
        if (ready && player != null) {
            // Rewinding first makes a repeated answer replay the sound from the start.
            player.seekTo(0)
            player.start()
            return
        }
        // Not prepared yet: a one-off player starts once ready and releases itself when done.
        assetPlayer(if (correct) RIGHT_AUDIO else WRONG_AUDIO, WordMemoryTestPreparedListener(if (correct) 2 else 0)) { mp, _, _ ->
            mp.release()
            true
        }?.setOnCompletionListener(MediaCompletionListener(if (correct) 0 else 1))
    }

    private fun playFinishAudio() {
        // Any earlier completion player is released first so only one is kept in the field.
        completionPlayer?.release()
        completionPlayer = assetPlayer(FINISH_AUDIO, WordMemoryPreparedListener(this, 2), BaseActivityErrorListener(this, 2))
        completionPlayer?.setOnCompletionListener(BaseActivityCompletionListener(this, 5))
    }

    companion object {
        /**
         * Paths are relative to the app's assets root, as assets.openFd expects.
         */
        private const val RIGHT_AUDIO = "right.mp3"
        private const val WRONG_AUDIO = "wrong.mp3"
        private const val FINISH_AUDIO = "audio/winning_audio.mp3"
        private const val SHAKE_MS = 120L

        // 新建的标注视图：布局后按图片位置摆放
        @JvmStatic
        fun positionAnnotationOnCreate(activity: WordMemoryTestActivity, annotation: AnnotationResponse, view: View) =
            activity.placeAnnotation(annotation, view)

        // 图片尺寸变化后重新摆放
        @JvmStatic
        fun repositionAnnotation(activity: WordMemoryTestActivity, annotation: AnnotationResponse, view: View) =
            activity.placeAnnotation(annotation, view)

        // 揭开单词后标签变宽，重新居中
        @JvmStatic
        fun repositionOnShowWord(activity: WordMemoryTestActivity, annotation: AnnotationResponse, view: View) =
            activity.placeAnnotation(annotation, view)

        // 未揭开的标注：打开输入框
        @JvmStatic
        fun onHiddenWordClicked(activity: WordMemoryTestActivity, annotation: AnnotationResponse, view: View) =
            activity.showInputDialog(annotation)

        // 已揭开的标注：查看单词详情
        @JvmStatic
        fun onRevealedWordClicked(activity: WordMemoryTestActivity, annotation: AnnotationResponse, view: View) =
            WordDetailDialog.newWordDetailDialog(annotation.word, annotation.translation, true)
                .show(activity.supportFragmentManager, "WordDetailDialog")

        @JvmStatic
        fun onSubmitClicked(activity: WordMemoryTestActivity, binding: DialogWordMemoryInputBinding, annotation: AnnotationResponse, view: View) {
            // Input is trimmed, so whitespace alone counts as empty and never reaches the view
            // model.
            val input = binding.etWord.text?.toString().orEmpty().trim()
            if (input.isEmpty()) {
                binding.layoutWordInput.error = activity.getString(R.string.word_memory_input_empty)
                return
            }
            binding.layoutWordInput.error = null
            // Only a true result plays the right sound and closes the dialog; false leaves it open
            // for another try.
            if (activity.viewModel.submitAnswer(annotation, input)) {
                activity.playFeedbackAudio(true)
                activity.inputDialog?.dismiss()
            }
        }

        @JvmStatic
        fun onWordInputDismissed(activity: WordMemoryTestActivity, dialog: AlertDialog, dialogInterface: DialogInterface) {
            // The identity check stops a late dismiss of an older dialog from clearing the
            // references of a newer one.
            if (activity.inputDialog === dialog) {
                activity.inputDialog = null
                activity.inputBinding = null
            }
        }

        @JvmStatic
        fun dismissInputDialog(activity: WordMemoryTestActivity, view: View) {
            activity.inputDialog?.dismiss()
        }

        @JvmStatic
        fun onBackClicked(activity: WordMemoryTestActivity, view: View) = activity.showExitConfirmationDialog()

        // 结算后聊聊这个场景：先做会员校验
        @JvmStatic
        fun onGotoChatClicked(activity: WordMemoryTestActivity, view: View) =
            activity.viewModel.requestVoiceChat(activity.sceneTitle, activity.annotations.joinToString(",") { it.word })

        @JvmStatic
        fun onVoiceChatClicked(activity: WordMemoryTestActivity, view: View) = onGotoChatClicked(activity, view)

        // 输入框左右抖动一下
        @JvmStatic
        fun shakeRight(binding: DialogWordMemoryInputBinding) {
            // 12 dp converted to pixels: at density 2.0 the field shifts 24 px.
            binding.layoutWordInput.translationX = 12f * binding.root.resources.displayMetrics.density
        }

        @JvmStatic
        fun resetShake(binding: DialogWordMemoryInputBinding) {
            // Puts the field back at its laid-out position after the shake.
            binding.layoutWordInput.translationX = 0f
        }

        @JvmStatic
        fun onExitConfirmed(dialog: Dialog, activity: WordMemoryTestActivity, view: View) {
            dialog.dismiss()
            // The dialog is dismissed before finishing so its window does not outlive the
            // activity.
            activity.finish()
        }

        @JvmStatic
        fun dismissExitDialog(dialog: Dialog, view: View) = dialog.dismiss()

        @JvmStatic
        fun onCompletionDialogDismissed(activity: WordMemoryTestActivity, dialogInterface: DialogInterface) = activity.finish()

        // ----- 音效回调 -----

        @JvmStatic
        fun onRightAudioPrepared(activity: WordMemoryTestActivity, mediaPlayer: MediaPlayer) {
            // From here on playFeedbackAudio reuses this player instead of building a one-off one.
            activity.rightAudioReady = true
        }

        @JvmStatic
        fun onWrongAudioPrepared(activity: WordMemoryTestActivity, mediaPlayer: MediaPlayer) {
            activity.wrongAudioReady = true
        }

        @JvmStatic
        fun onCompletionAudioPrepared(activity: WordMemoryTestActivity, mediaPlayer: MediaPlayer) = mediaPlayer.start()

        @JvmStatic
        fun onRightAudioError(activity: WordMemoryTestActivity, mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
            XLog.w("Right audio error: what=$what, extra=$extra")
            mediaPlayer.release()
            activity.rightPlayer = null
            activity.rightAudioReady = false
            return true
        }

        @JvmStatic
        fun onWrongAudioError(activity: WordMemoryTestActivity, mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
            XLog.w("Wrong audio error: what=$what, extra=$extra")
            mediaPlayer.release()
            activity.wrongPlayer = null
            activity.wrongAudioReady = false
            return true
        }

        @JvmStatic
        fun onCompletionAudioError(activity: WordMemoryTestActivity, mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
            releaseCompletionPlayer(activity, mediaPlayer)
            return true
        }

        @JvmStatic
        fun releaseCompletionPlayer(activity: WordMemoryTestActivity, mediaPlayer: MediaPlayer) {
            mediaPlayer.release()
            // The field is cleared only if it still holds this player, so a newer completion
            // player is kept.
            if (activity.completionPlayer === mediaPlayer) activity.completionPlayer = null
        }

        // 临时播放器：准备好即播放，播完即释放
        @JvmStatic
        fun onWrongAudioLatePrepared(mediaPlayer: MediaPlayer) = mediaPlayer.start()

        @JvmStatic
        fun onRightAudioLatePrepared(mediaPlayer: MediaPlayer) = mediaPlayer.start()

        @JvmStatic
        fun onFinishAudioLatePrepared(mediaPlayer: MediaPlayer) = mediaPlayer.start()

        @JvmStatic
        fun startPlayer(mediaPlayer: MediaPlayer) = mediaPlayer.start()

        @JvmStatic
        fun startRightAudio(mediaPlayer: MediaPlayer) = mediaPlayer.start()

        @JvmStatic
        fun startPreparedPlayer(mediaPlayer: MediaPlayer) = mediaPlayer.start()

        @JvmStatic
        fun releaseCorrectFeedbackPlayer(mediaPlayer: MediaPlayer) = mediaPlayer.release()

        @JvmStatic
        fun releaseWrongFeedbackPlayer(mediaPlayer: MediaPlayer) = mediaPlayer.release()

        @JvmStatic
        fun releaseFeedbackPlayer(mediaPlayer: MediaPlayer) = mediaPlayer.release()

        @JvmStatic
        fun releaseFinishPlayer(mediaPlayer: MediaPlayer) = mediaPlayer.release()

        @JvmStatic
        fun releaseFallbackPlayer(mediaPlayer: MediaPlayer) = mediaPlayer.release()
    }
}
