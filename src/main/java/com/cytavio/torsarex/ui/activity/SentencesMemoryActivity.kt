/*
 * Runs one sentence-memory session. The view model is filled from a JSON string passed in the
 * launching Intent, the current exercise is handed to SentencesMemoryAdapter, and the adapter
 * reports each answer to onAnswered. onAnswered updates the streak and error counters, plays asset
 * sound effects, may show a win or fail streak overlay, and otherwise slides the list to the next
 * exercise through animateToNextExercise. When the view model has no next exercise, the elapsed
 * time is fixed: official sessions submit results through viewModel.finishLevel, local ones report
 * a practice result, and a completion overlay is shown. Random-task offers appear as a dialog
 * whose acceptance can open a text or voice chat and finish this screen, and three analytics flags
 * survive recreation so each session event is sent at most once.
 */
package com.cytavio.torsarex.ui.activity

import analytics.AnalyticsTracker
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.UiHelpers
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivitySentencesMemoryBinding
import com.cytavio.torsarex.model.MemorySessionConfig
import com.cytavio.torsarex.model.StudyMode
import com.cytavio.torsarex.network.dto.RandomTaskActionResponse
import com.cytavio.torsarex.network.dto.RandomTaskData
import com.cytavio.torsarex.network.dto.TopicStats
import com.cytavio.torsarex.ui.adapter.RewardAdapter
import com.cytavio.torsarex.ui.adapter.SentencesMemoryAdapter
import com.cytavio.torsarex.ui.component.ChatFeatureGuideManager
import com.cytavio.torsarex.ui.component.GuideType
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.util.SceneTaskParser
import com.cytavio.torsarex.viewmodel.SentencesMemoryViewModel
import kotlinx.coroutines.launch
import okhttp3.SentenceSessionStrategy
import strategy.SessionStrategy
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.math.abs
import kotlin.math.max
import kotlin.random.Random

/**
 * 句子记忆训练界面
 */
class SentencesMemoryActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any of the setup helpers run, since they all reach views through
     * it.
     */
    internal lateinit var binding: ActivitySentencesMemoryBinding
    /**
     * Source of the exercise sequence and the target of the submission, recording and random-task
     * calls below; viewModels() keeps it for the activity's scope.
     */
    val viewModel: SentencesMemoryViewModel by viewModels()
    private var studyMode: StudyMode = StudyMode.OFFICIAL_CHALLENGE
    /**
     * Parsed from the launching Intent in onCreate. Its studyMode chooses the session strategy,
     * and its levelId decides whether an official result is submitted.
     */
    private lateinit var sessionConfig: MemorySessionConfig
    private lateinit var adapter: SentencesMemoryAdapter
    private lateinit var rewardAdapter: RewardAdapter
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Created on first use, which is when the question-type guide is enqueued.
     */
    private val guideController by lazy { ChatFeatureGuideManager(this) }

    /**
     * Ids copied from sessionConfig in onCreate and forwarded to finishLevel, the punch-card
     * screen and random-task triggering; -1 is only their value before that copy.
     */
    private var levelId: Int = -1
    private var chapterId: Int = -1
    private var pageId: Int = -1
    private var serverSceneId: Long = -1L
    /**
     * Optional extras forwarded unchanged to the punch-card share screen; null when the Intent
     * lacks them.
     */
    private var shareImageUrl: String? = null
    private var shareAnnotationsJson: String? = null
    /**
     * Results of an earlier stage handed over in the Intent. stage1Stats is submitted alongside
     * the sentence stats, and stage1Duration is added to this session's seconds when an official
     * result is submitted.
     */
    private var stage1Stats: TopicStats? = null
    private var stage1Duration: Int = 0

    // 统计数据
    private var consecutiveCorrect: Int = 0
    /**
     * Counts consecutive questions that needed at least one wrong attempt before being answered; a
     * clean correct answer resets it to 0. When it is 2 and the next question gets its first wrong
     * attempt, the fail-streak overlay is shown.
     */
    var consecutiveWrong: Int = 0
    /**
     * Read only when the completion summary picks its membership tip.
     */
    var isMembership = false
    /**
     * Wrong attempts on the current question; reset in animateToNextExercise and used to raise
     * maxTryError.
     */
    private var currentQuestionErrors: Int = 0
    /**
     * True once the current question has had a wrong attempt, so its eventual correct answer is
     * counted as wrong and breaks the correct streak.
     */
    private var hasWrongAttemptForCurrent: Boolean = false
    /**
     * Set when the fail-streak overlay fired for this question, so the question does not also
     * raise consecutiveWrong when it is finally answered.
     */
    private var failStreakTriggeredForCurrent: Boolean = false

    // 完成界面统计
    private var totalDurationSeconds: Int = 0
    /**
     * Each question lands in exactly one of these counts when it is answered correctly: clean
     * answers in the first, answers after mistakes in the second.
     */
    private var correctQuestionCount: Int = 0
    private var wrongQuestionCount: Int = 0

    // 事件统计（用于提交）
    private var maxConsecutiveCorrect: Int = 0
    /**
     * Longest runs seen during the session, submitted as the winning and losing streak numbers.
     */
    private var maxConsecutiveWrong: Int = 0
    /**
     * Highest number of wrong attempts on any single question, e.g. 3 if one question took three
     * misses before a correct answer.
     */
    private var maxTryError: Int = 0
    /**
     * Elapsed-realtime stamp taken when the first exercise is shown; the monotonic clock keeps the
     * duration unaffected by wall-clock changes.
     */
    private var sessionStartMs: Long = 0L
    /**
     * Guards so each analytics event is sent at most once per session. They are saved in
     * onSaveInstanceState and restored at the start of onCreate, so a recreated activity does not
     * send them again.
     */
    private var hasReportedSentenceStarted: Boolean = false
    private var hasReportedLearningCompleted: Boolean = false
    private var hasReportedAbandonment: Boolean = false

    // 特效音频
    private var sfxPlayer: MediaPlayer? = null

    /**
     * Chosen from the study mode in onCreate. The code casts it to SentenceSessionStrategy to read
     * official: 0 means local practice, and any other value means an official challenge.
     */
    private lateinit var sessionStrategy: SessionStrategy
    private var randomTaskDialog: AlertDialog? = null
    /**
     * State of the random task currently offered: the task, the randomly chosen chat type and the
     * analytics session id. clearPendingRandomTask clears all three together.
     */
    private var pendingRandomTask: RandomTaskData? = null
    private var pendingRandomTaskChatType: RandomTaskChatType? = null
    private var pendingRandomTaskAnalyticsSessionId: String? = null

    /**
     * Back never finishes directly. Outside the completion overlay it only opens the exit
     * confirmation, whose positive button reports abandonment and then finishes.
     */
    override fun onBackPressed() {
        // 完成界面弹出时禁止返回退出
        if (binding.completionOverlay.visibility == View.VISIBLE) return
        showExitConfirmationDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored first so the report guards hold their saved values before
        // showFirstExerciseOrFinish can call reportSentenceStarted.
        restoreAnalyticsState(savedInstanceState)
        binding = ActivitySentencesMemoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyImmersiveLightStatusBar()
        applyTopInset(binding.contentRoot)
        binding.btnFinish.setOnClickListener(SentencesMemoryClickListener(this, 1))
        setupToolbar()
        setupRecycler()
        setupRewardRecycler()
        observeRandomTaskEvents()

        // The config must be read before the strategy and ids below. OFFICIAL_CHALLENGE gets
        // official 1 and LOCAL_PRACTICE gets official 0, the value later read by submitLevelResult
        // and showCompletionSummary.
        sessionConfig = MemorySessionConfig.fromIntent(intent)
        sessionStrategy = when (sessionConfig.studyMode) {
            StudyMode.OFFICIAL_CHALLENGE -> SentenceSessionStrategy(1)
            StudyMode.LOCAL_PRACTICE -> SentenceSessionStrategy(0)
        }
        studyMode = sessionConfig.studyMode
        serverSceneId = sessionConfig.serverSceneId
        levelId = sessionConfig.levelId
        chapterId = sessionConfig.chapterId
        pageId = sessionConfig.pageId

        shareImageUrl = intent.getStringExtra("share_image_url")
        shareAnnotationsJson = intent.getStringExtra("share_annotations_json")

        // A missing stage1_stats extra, or one of another type, leaves stage1Stats null through
        // the safe cast. stage1Duration defaults to 0, and the try keeps a failing read from
        // stopping onCreate.
        try {
            stage1Stats = intent.getSerializableExtra("stage1_stats") as? TopicStats
            stage1Duration = intent.getIntExtra("stage1_duration", 0)
        } catch (e: Exception) {
            XLog.e("Failed to get stage1 stats", e)
        }

        viewModel.setupTtsPersistentCache(serverSceneId)
        val sentencesJson = intent.getStringExtra("sentences_json")
        // These steps run in order inside one coroutine. First the access and membership checks,
        // then loading the exercises from the JSON and prefetching TTS. Next the first exercise is
        // shown, which finishes the activity when there is none, and the question-type guide comes
        // last.
        lifecycleScope.launch {
            viewModel.refreshExtraQuestionTypesAccess()
            viewModel.initializeMembershipState()
            viewModel.initializeWithJson(this@SentencesMemoryActivity, sentencesJson)
            viewModel.prefetchAllTts(2)
            showFirstExerciseOrFinish()
            showQuestionTypeGuide()
        }

        viewModel.checkPunchcardStatus()
    }

    /**
     * Cancels the pending streak hide and the animations before the players are released. Each
     * release is wrapped so one failure does not stop the rest, and the fields are nulled so later
     * calls see no player.
     */
    override fun onDestroy() {
        releaseStreakResources()
        try { binding.finishLottie.cancelAnimation() } catch (_: Exception) {}
        try { randomTaskDialog?.dismiss() } catch (_: Exception) {}
        randomTaskDialog = null
        try { mediaPlayer?.release() } catch (_: Exception) {}
        mediaPlayer = null
        try { sfxPlayer?.release() } catch (_: Exception) {}
        sfxPlayer = null
        super.onDestroy()
    }

    /**
     * Only the three report flags are saved; exercise progress and the counters are not written
     * here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(STATE_SENTENCE_STARTED_REPORTED, hasReportedSentenceStarted)
        outState.putBoolean(STATE_LEARNING_COMPLETED_REPORTED, hasReportedLearningCompleted)
        outState.putBoolean(STATE_SENTENCE_ABANDONED_REPORTED, hasReportedAbandonment)
        super.onSaveInstanceState(outState)
    }

    /**
     * Replaces any current main player with a new one for the file. prepare() is synchronous, so
     * playback starts as soon as it returns; any failure is only logged.
     */
    fun playAudio(file: File) {
        try {
            mediaPlayer?.let { player ->
                try { player.stop() } catch (_: Exception) {}
                try { player.release() } catch (_: Exception) {}
            }
            val player = MediaPlayer()
            mediaPlayer = player
            player.setDataSource(file.absolutePath)
            mediaPlayer?.setOnCompletionListener(SentencesMemoryCompletionListener(this, 0))
            mediaPlayer?.prepare()
            mediaPlayer?.start()
        } catch (e: Exception) {
            XLog.e("SentencesMemoryActivity: playAudio error", e)
        }
    }

    /**
     * Stops and releases the main player if there is one, and always tells the view model that
     * playback ended, even when nothing was playing. playSfxFromAssets calls it when an effect
     * should cut off the sentence audio.
     */
    fun stopMainAudio() {
        try {
            mediaPlayer?.apply {
                try { stop() } catch (_: Exception) {}
                release()
            }
        } catch (e: Exception) {
        }
        mediaPlayer = null
        viewModel.notifyAudioPlayCompleted()
    }

    /**
     * Reading isPlaying on a released or broken player can throw; that case reports false.
     */
    fun isMainAudioPlaying(): Boolean {
        return try {
            mediaPlayer?.isPlaying == true
        } catch (e: Exception) {
            false
        }
    }

    private fun setupToolbar() {
        binding.toolbar.title = getString(R.string.sentence_memory_title)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener(SentencesMemoryClickListener(this, 0))
        setupQuestionTypeButton()
    }

    private fun setupQuestionTypeButton() {
        binding.btnQuestionTypeSettings.setOnClickListener(SentencesMemoryClickListener(this, 2))
    }

    /**
     * The adapter receives onAnswered as its answer callback. The five view model flows below are
     * each collected in their own coroutine tied to lifecycleScope.
     */
    private fun setupRecycler() {
        adapter = SentencesMemoryAdapter(this, viewModel, ::onAnswered)
        binding.rvExercises.layoutManager = LinearLayoutManager(this)
        binding.rvExercises.adapter = adapter

        binding.rvExercises.setOnTouchListener(TouchDispatchListener(0))

        lifecycleScope.launch { viewModel.playAudioEvent.collect(AudioFileCollector(this@SentencesMemoryActivity)) }
        lifecycleScope.launch { viewModel.toastEvent.collect(ToastMessageCollector(this@SentencesMemoryActivity)) }
        lifecycleScope.launch { viewModel.audioLevelEvent.collect(WaveLevelCollector(this@SentencesMemoryActivity)) }
        lifecycleScope.launch { viewModel.isMember.collect(MembershipCollector(this@SentencesMemoryActivity)) }
        lifecycleScope.launch { viewModel.noNetworkEvent.collect(OfflineWarningCollector(this@SentencesMemoryActivity)) }
    }

    /**
     * Rewards stay hidden until a successful official submission returns items.
     */
    private fun setupRewardRecycler() {
        rewardAdapter = RewardAdapter()
        binding.rvReward.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvReward.adapter = rewardAdapter
        binding.rvReward.visibility = View.GONE
    }

    /**
     * Called by the adapter for every answer. A wrong answer only updates the error counters and
     * plays a sound, staying on the same question. A correct answer closes the question and counts
     * as correct only if no wrong attempt came before it. Example: wrong then right on two
     * questions in a row raises consecutiveWrong to 1 and then 2, and the next question's first
     * wrong attempt shows the fail streak instead of the wrong sound.
     */
    private fun onAnswered(correct: Boolean) {
        if (correct) {
            // The question needed retries, so it is counted as wrong and the correct streak
            // restarts.
            if (hasWrongAttemptForCurrent) {
                wrongQuestionCount++
                if (!failStreakTriggeredForCurrent) {
                    consecutiveWrong++
                }
                maxConsecutiveWrong = max(maxConsecutiveWrong, consecutiveWrong)
                consecutiveCorrect = 0
                playSfxFromAssets("right.mp3", true)
            } else {
                correctQuestionCount++
                consecutiveCorrect++
                maxConsecutiveCorrect = max(maxConsecutiveCorrect, consecutiveCorrect)
                consecutiveWrong = 0
                // On the fifth clean correct answer in a row, the celebration replaces the normal
                // sound. The counter restarts at 0, so the next celebration needs five more. The
                // return skips deleting the recording and advancing here; the action stored in
                // streakOnDismissAction runs when the overlay is dismissed instead.
                if (consecutiveCorrect == 5) {
                    showWinStreakCelebration()
                    playSfxFromAssets("audio/winning_audio.mp3", true)
                    streakOnDismissAction = DeleteLatestAndNextAction(this)
                    consecutiveCorrect = 0
                    hasWrongAttemptForCurrent = false
                    failStreakTriggeredForCurrent = false
                    return
                }
                playSfxFromAssets("right.mp3", true)
            }
            // The per-question flags reset only once the question is answered correctly.
            hasWrongAttemptForCurrent = false
            failStreakTriggeredForCurrent = false
            // The latest recording is deleted once the question is answered correctly, before the
            // list slides on.
            val latestRecordingFile = viewModel.getLatestRecordingFile()
            if (latestRecordingFile != null) {
                viewModel.deleteRecordingFile(latestRecordingFile)
            }
            animateToNextExercise()
        } else {
            // Only the first wrong attempt on a question can trigger the fail streak; later misses
            // on the same question just play the wrong sound. That sound passes stopMain false, so
            // the sentence audio keeps playing.
            val wasFirstWrongAttempt = !hasWrongAttemptForCurrent
            hasWrongAttemptForCurrent = true
            consecutiveCorrect = 0
            currentQuestionErrors += 1
            maxTryError = max(maxTryError, currentQuestionErrors)
            if (wasFirstWrongAttempt) {
                if (consecutiveWrong == 2 && !failStreakTriggeredForCurrent) {
                    failStreakTriggeredForCurrent = true
                    showFailStreak()
                    playSfxFromAssets("audio/fail_audio.mp3", true)
                    streakOnDismissAction = ResetConsecutiveWrongAction(this)
                } else {
                    playSfxFromAssets("wrong.mp3", false)
                }
            } else {
                playSfxFromAssets("wrong.mp3", false)
            }
        }
    }

    /**
     * Finishes at once when the view model has no exercise. Otherwise it shows the exercise,
     * reports the session start once and starts the session clock.
     */
    private fun showFirstExerciseOrFinish() {
        val currentExercise = viewModel.currentExercise
        if (currentExercise == null) {
            finish()
            return
        }
        adapter.exercise = currentExercise
        adapter.notifyDataSetChanged()
        updateProgress()
        reportSentenceStarted()
        sessionStartMs = SystemClock.elapsedRealtime()
    }

    /**
     * Slides the list out to the left over 280 ms and only then asks the view model for the next
     * exercise, so the swap happens off screen. The incoming exercise is placed one width to the
     * right and slid back to 0; with no next exercise the session ends instead.
     */
    internal fun animateToNextExercise() {
        currentQuestionErrors = 0
        val distance = binding.rvExercises.width.toFloat()
        binding.rvExercises.animate()
            .translationX(-distance)
            .setDuration(280)
            .setListener(object : AnimatorListenerAdapter() {
                // On the ending path, duration is taken from sessionStartMs, e.g. 95,400 ms
                // elapsed gives 95 seconds. Submission runs before the summary overlay is shown,
                // and the list stays translated off screen.
                override fun onAnimationEnd(animation: Animator) {
                    val nextExercise = viewModel.moveToNextExercise()
                    if (nextExercise == null) {
                        totalDurationSeconds = max(
                            0,
                            ((SystemClock.elapsedRealtime() - sessionStartMs) / 1000L).toInt()
                        )
                        XLog.d("SentencesMemoryActivity finished: durationSeconds=$totalDurationSeconds, wrong=$wrongQuestionCount, correct=$correctQuestionCount")
                        submitLevelResult()
                        showCompletionSummary()
                        return
                    }
                    adapter.apply {
                        exercise = nextExercise
                        notifyDataSetChanged()
                    }
                    updateProgress()
                    // The list jumps to the right edge before animating in, so the new exercise
                    // enters from the right. setListener(null) drops the end listener, so this
                    // second animation does not trigger another advance.
                    binding.rvExercises.translationX = distance
                    binding.rvExercises.animate()
                        .translationX(0f)
                        .setDuration(280)
                        .setListener(null)
                        .start()
                }
            })
            .start()
    }

    /**
     * Parses the view model's progress text as current/total. For example, 3/10 gives max 10 and
     * progress 3, and 0/0 gives max 1 and progress 0. Text without exactly one slash resets the
     * bar to 0 of 100, and non-numeric parts count as 0.
     */
    private fun updateProgress() {
        val progressText = viewModel.getProgressText()
        binding.tvProgress.text = progressText

        val parts = progressText.split("/")
        if (parts.size == 2) {
            val current = parts[0].toIntOrNull() ?: 0
            val maxVal = (parts[1].toIntOrNull() ?: 0).coerceAtLeast(1)
            binding.progressBar.max = maxVal
            binding.progressBar.progress = current.coerceIn(0, maxVal)
        } else {
            binding.progressBar.max = 100
            binding.progressBar.progress = 0
        }
    }

    /**
     * Ends a local practice: reports the practice to the view model and analytics, enables the
     * finish button and sets RESULT_OK. No reward list is shown.
     */
    private fun showLocalPracticeResult() {
        viewModel.reportLocalSentencePracticeCompleted(
            serverSceneId = serverSceneId,
            durationSeconds = totalDurationSeconds,
            totalCount = viewModel.getTotalExercisesCount(),
            correctCount = correctQuestionCount,
            wrongCount = wrongQuestionCount,
        )
        reportLearningCompleted()
        binding.btnFinish.isEnabled = true
        binding.btnFinish.text = getString(R.string.sentence_memory_finish)
        binding.rvReward.visibility = View.GONE
        setResult(Activity.RESULT_OK, Intent())
    }

    private fun submitLevelResult() {
        // When official is 0, or no level id was passed (-1), nothing is submitted and the local
        // practice result is shown instead.
        when ((sessionStrategy as SentenceSessionStrategy).official) {
            0 -> Unit
            else -> {
                if (sessionConfig.levelId != -1) {
                    val sentenceStats = TopicStats(
                        totalNum = viewModel.getTotalExercisesCount(),
                        correctNum = correctQuestionCount
                    )
                    // The duration covers both stages, e.g. a stage1Duration of 90 plus 45 session
                    // seconds submits 135.
                    val totalDuration = stage1Duration + totalDurationSeconds
                    // The finish button is disabled while submitting and re-enabled in the
                    // callback whatever the outcome.
                    binding.btnFinish.isEnabled = false
                    binding.btnFinish.text = getString(R.string.sentence_memory_submitting)
                    viewModel.finishLevel(
                        levelId = levelId.toLong(),
                        chapterId = chapterId.toLong(),
                        pageId = pageId.toLong(),
                        sceneId = serverSceneId,
                        stage1Stats = stage1Stats,
                        stage2Stats = sentenceStats,
                        duration = totalDuration,
                        winningStreakNum = maxConsecutiveCorrect,
                        losingStreakNum = maxConsecutiveWrong,
                        maxTryError = maxTryError,
                    ) { success, msg, failCode, payload ->
                        runOnUiThread {
                            // runOnUiThread puts the view updates on the main thread, whichever
                            // thread the callback comes from.
                            binding.btnFinish.isEnabled = true
                            if (success) {
                                reportLearningCompleted()
                                binding.btnFinish.text = getString(R.string.sentence_memory_finish)
                                // Reward items replace the adapter's list in place; an empty or
                                // missing payload hides the list.
                                if (payload != null && payload.items.isNotEmpty()) {
                                    binding.rvReward.visibility = View.VISIBLE
                                    val adapterItems = rewardAdapter.items
                                    adapterItems.clear()
                                    adapterItems.addAll(payload.items)
                                    rewardAdapter.notifyDataSetChanged()
                                } else {
                                    binding.rvReward.visibility = View.GONE
                                }
                                setResult(Activity.RESULT_OK, Intent())
                                // A random task is only requested after a successful official
                                // submission, using the chapter and level ids.
                                viewModel.triggerRandomTaskOnce(chapterId.toLong(), levelId.toLong())
                            } else {
                                binding.rvReward.visibility = View.GONE
                                // On failure no result is set. failCode 1001 gets the
                                // challenge-failed label and any other code gets the retry label,
                                // plus a toast with the server message or a default text.
                                if (failCode == 1001) {
                                    binding.btnFinish.text = getString(R.string.sentence_memory_challenge_failed)
                                } else {
                                    binding.btnFinish.text = getString(R.string.sentence_memory_retry_challenge)
                                }
                                Toast.makeText(this@SentencesMemoryActivity, msg ?: "提交失败", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    return
                }
            }
        }
        showLocalPracticeResult()
    }

    /**
     * Hides the exercise content and any recording overlay, fills in the duration and counts, and
     * shows the completion overlay, whose visibility also blocks the back button. The punch-card
     * button appears only in official sessions.
     */
    private fun showCompletionSummary() {
        binding.contentRoot.visibility = View.GONE
        showRecordingOverlay(false)
        binding.tvDuration.text = formatDurationCN(totalDurationSeconds)
        binding.tvCorrect.text = correctQuestionCount.toString()
        binding.tvWrong.text = wrongQuestionCount.toString()
        val tip = if (isMembership) {
            resources.getString(R.string.sentence_summary_membership_tip)
        } else {
            resources.getString(R.string.sentence_summary_no_membership_tip)
        }
        binding.tvMemberTip.text = tip
        binding.tvCongrats.text = when ((sessionStrategy as SentenceSessionStrategy).official) {
            0 -> getString(R.string.sentence_memory_local_summary_title)
            else -> getString(R.string.sentence_memory_official_summary_title)
        }
        binding.tvMemberTip.text = when ((sessionStrategy as SentenceSessionStrategy).official) {
            0 -> getString(R.string.sentence_memory_local_summary_tip)
            else -> getString(if (isMembership) R.string.sentence_summary_membership_tip else R.string.sentence_summary_no_membership_tip)
        }
        binding.completionOverlay.visibility = View.VISIBLE
        binding.btnPunchcard.visibility = when ((sessionStrategy as SentenceSessionStrategy).official) {
            0 -> View.GONE
            else -> View.VISIBLE
        }
        binding.btnPunchcard.setOnClickListener(SentencesMemoryClickListener(this, 3))
        playSfxFromAssets("audio/finish_audio.mp3", true)
    }

    /**
     * Reads the view model's day counters at click time and opens the share screen. A failed start
     * is logged and shown as a toast.
     */
    private fun onPunchcardClick() {
        val consecutiveDays = viewModel.consecutiveDays.value
        val totalDays = viewModel.totalDays.value
        XLog.d(
            "PunchcardShare: 点击打卡按钮, levelId=$levelId, " +
                "studySeconds=$totalDurationSeconds, consecutiveDays=$consecutiveDays, totalDays=$totalDays, " +
                "imageUrl=$shareImageUrl, annotationsJson长度=${shareAnnotationsJson?.length ?: 0}",
        )
        try {
            PunchcardShareActivity.start(
                context = this,
                levelId = levelId,
                consecutiveDays = consecutiveDays,
                totalDays = totalDays,
                studySeconds = totalDurationSeconds,
                imageUrl = shareImageUrl,
                annotationsJson = shareAnnotationsJson,
            )
            XLog.d("PunchcardShare: startActivity 调用完成")
        } catch (e: Exception) {
            XLog.e("PunchcardShare: 启动 PunchcardShareActivity 失败", e)
            Toast.makeText(this, "跳转失败: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The dialog's message comes from the session strategy. Confirming reports abandonment before
     * finishing. Any exception while showing the dialog is swallowed, which leaves the user on the
     * screen.
     */
    private fun showExitConfirmationDialog() {
        try {
            UiHelpers.showDialog(
                this,
                DialogConfig(
                    title = getString(R.string.memory_exit_title),
                    message = sessionStrategy.exitMessage(this),
                    iconRes = R.drawable.ic_logout,
                    positiveText = getString(R.string.memory_exit_confirm),
                    negativeText = getString(R.string.cancel),
                    onPositive = { dialog ->
                        dialog.dismiss()
                        reportSentenceAbandoned()
                        finish()
                    },
                    onNegative = { dialog -> dialog.dismiss() },
                ),
            )
        } catch (_: Exception) {
        }
    }

    /**
     * Negative input is treated as 0, e.g. 125 seconds gives 2分5秒.
     */
    private fun formatDurationCN(seconds: Int): String {
        val s = seconds.coerceAtLeast(0)
        val mins = s / 60
        val secs = s % 60
        return "${mins}分${secs}秒"
    }

    /**
     * Does nothing when the layout has no recordingOverlay. When shown, the overlay is brought to
     * the front and made clickable and focusable so it catches input; hiding it also resets the
     * wave bars.
     */
    fun showRecordingOverlay(show: Boolean) {
        val overlay = findViewById<View>(R.id.recordingOverlay) ?: return
        overlay.bringToFront()
        overlay.isClickable = show
        overlay.isFocusable = show
        overlay.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) {
            resetWaveBars()
        }
    }

    /**
     * Scales seven bars by level, expected in 0..1, with the middle bar (index 3) tallest.
     * centerFactor is 1 at index 3, 2/3 and 1/3 beside it, and 0 for the outer bars, which
     * therefore stay at minH. Example at density 2: minH is 20 and maxH is 84, so level 0.5 gives
     * the middle bar 20 + 64 × 0.6 = 58.4, truncated to 58 px.
     */
    fun updateWaveFromLevel(level: Float) {
        val barIds = intArrayOf(
            R.id.bar1, R.id.bar2, R.id.bar3, R.id.bar4, R.id.bar5, R.id.bar6, R.id.bar7
        )
        val minH = dpToPx(10)
        val maxH = dpToPx(42)

        for (i in barIds.indices) {
            val v = findViewById<View>(barIds[i]) ?: continue
            val centerFactor = 1f - (abs(i - 3) / 3f)
            val newH = (minH + (maxH - minH) * (0.2f + 0.8f * level) * centerFactor)
                .toInt()
                .coerceIn(minH, maxH)
            val lp = v.layoutParams
            // Layout params are reassigned only when the height changes, so an unchanged bar does
            // not request a new layout on every level update.
            if (lp.height != newH) {
                lp.height = newH
                v.layoutParams = lp
            }
        }
    }

    /**
     * Restores the resting shape, 12 to 24 dp and peaking at the middle bar.
     */
    private fun resetWaveBars() {
        val baseDp = intArrayOf(12, 14, 18, 24, 18, 14, 12)
        val barIds = intArrayOf(
            R.id.bar1, R.id.bar2, R.id.bar3, R.id.bar4, R.id.bar5, R.id.bar6, R.id.bar7
        )
        for (i in barIds.indices) {
            val v = findViewById<View>(barIds[i]) ?: continue
            val lp = v.layoutParams
            lp.height = dpToPx(baseDp[i])
            v.layoutParams = lp
        }
    }

    /**
     * Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * Both collectors run in lifecycleScope from onCreate on, before the session config is read.
     */
    private fun observeRandomTaskEvents() {
        lifecycleScope.launch { viewModel.randomTaskEvent.collect(RandomTaskTriggerCollector(this@SentencesMemoryActivity)) }
        lifecycleScope.launch { viewModel.randomTaskAcceptedEvent.collect(RandomTaskActionCollector(this@SentencesMemoryActivity)) }
    }

    /** 连击覆盖层收起后要执行的动作 */
    private var streakOnDismissAction: (() -> Unit)? = null

    /**
     * The single delayed hide posted on streakOverlay, kept so a new schedule or onDestroy can
     * remove it.
     */
    private var streakHideRunnable: Runnable? = null

    /** 显示连对 5 次的庆祝动画：从左侧滑入，播放后向右滑出 */
    private fun showWinStreakCelebration() {
        // 1. 展示遮罩层，拦截点击
        setUiInteractive(false)
        binding.streakOverlay.bringToFront()
        binding.streakOverlay.visibility = View.VISIBLE

        // 2. 显示 WIN 组，隐藏 FAIL 组
        binding.streakWinGroup.visibility = View.VISIBLE
        binding.streakFailGroup.visibility = View.GONE

        // 3. 设置初始位置：从屏幕最左侧滑入
        val screenWidth = resources.displayMetrics.widthPixels.toFloat().coerceAtLeast(1f)
        // coerceAtLeast(1f) keeps the off-screen start position non-zero even if the display
        // metrics report 0.
        binding.streakWinGroup.translationX = -screenWidth

        // 4. 滑入动画（320ms，减速）
        binding.streakWinGroup.animate()
            .translationX(0f)
            .setDuration(320)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // 5. 播放 Lottie 动画
                    binding.streakWinBase.setProgress(0f)
                    binding.streakWinTop.setProgress(0f)
                    binding.streakWinBase.playAnimation()
                    binding.streakWinTop.playAnimation()
                    // 6. 停留 1400ms 后离场
                    scheduleWinExitAfter(lottieDurationMs = 1400L)
                }
            })
            .start()
    }

    /** WIN 组等待一段时间后，向右快速划出 */
    private fun scheduleWinExitAfter(lottieDurationMs: Long) {
        // Any earlier pending hide is removed first, so only one delayed hide is ever queued on
        // the overlay.
        streakHideRunnable?.let { binding.streakOverlay.removeCallbacks(it) }
        val runnable = SentencesMemoryRunnable(this, 0)
        streakHideRunnable = runnable
        binding.streakOverlay.postDelayed(runnable, lottieDurationMs)
    }

    /** The WIN group leaves to the right; the overlay goes once it is out. */
    private fun slideWinGroupOut() {
        val distance = resources.displayMetrics.widthPixels.toFloat().coerceAtLeast(1f)
            binding.streakWinGroup.animate()
                .translationX(distance) // 滑出到右侧屏幕外
                .setDuration(260)
                .setInterpolator(AccelerateInterpolator())
                .setListener(StreakOverlayAnimatorListener(this))
                .start()
    }

    /** 显示连续 2 次失败：垂直进入 + Lottie */
    private fun showFailStreak() {
        // Uses the same interaction lock and overlay as the win celebration, but the fail group
        // drops from above with a bounce and is held 2000 ms before the delayed hide.
        setUiInteractive(false)
        binding.streakOverlay.bringToFront()
        binding.streakOverlay.visibility = View.VISIBLE

        binding.streakWinGroup.visibility = View.GONE
        binding.streakFailGroup.visibility = View.VISIBLE

        // 从屏幕上方落下
        val screenHeight = resources.displayMetrics.heightPixels.toFloat().coerceAtLeast(1f)
        binding.streakFailGroup.translationY = -screenHeight

        binding.streakFailGroup.animate()
            .translationY(0f)
            .setDuration(520)
            .setInterpolator(BounceInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.streakFail.setProgress(0f)
                    binding.streakFail.playAnimation()
                    scheduleHideStreakOverlay(durationMs = 2000L)
                }
            })
            .start()
    }

    /** 延时收起连击覆盖层 */
    private fun scheduleHideStreakOverlay(durationMs: Long) {
        streakHideRunnable?.let { binding.streakOverlay.removeCallbacks(it) }
        val r = SentencesMemoryRunnable(this, 0)
        streakHideRunnable = r
        binding.streakOverlay.postDelayed(r, durationMs)
    }

    /** 统一的收起逻辑，移除覆盖层并恢复交互 */
    fun dismissStreakOverlay() {
        try {
            binding.streakWinBase.cancelAnimation()
            binding.streakWinTop.cancelAnimation()
            binding.streakFail.cancelAnimation()
        } catch (_: Exception) {}

        // Both groups are hidden and their translations reset, so neither is left offset once the
        // overlay is gone.
        binding.streakWinGroup.visibility = View.GONE
        binding.streakFailGroup.visibility = View.GONE

        binding.streakWinGroup.translationX = 0f
        binding.streakFailGroup.translationY = 0f

        binding.streakOverlay.visibility = View.GONE
        setUiInteractive(true)

        // 收起后执行挂起的动作
        streakOnDismissAction?.also {
            // The action is cleared before it is invoked, so it runs once per dismissal. An
            // exception from it is swallowed after the overlay is already gone.
            streakOnDismissAction = null
            try { it() } catch (_: Exception) {}
        }
    }

    /** 取消延时任务并停止连击动画 */
    private fun releaseStreakResources() {
        // Called from onDestroy. It removes the pending hide so the hide cannot run on a destroyed
        // activity, and it clears the window's not-touchable flag.
        streakHideRunnable?.let { binding.streakOverlay.removeCallbacks(it) }
        streakHideRunnable = null

        try {
            binding.streakWinBase.cancelAnimation()
            binding.streakWinTop.cancelAnimation()
            binding.streakFail.cancelAnimation()
        } catch (_: Exception) {}

        // 恢复交互（安全起见）
        setUiInteractive(true)
    }

    /** 切换界面是否可交互 */
    private fun setUiInteractive(interactive: Boolean) {
        try {
            if (!interactive) {
                // FLAG_NOT_TOUCHABLE stops the whole window from receiving touches while the
                // overlay is shown; the overlay itself is also made clickable and given a touch
                // listener. Passing true undoes all of this.
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                binding.streakOverlay.isClickable = true
                binding.streakOverlay.isFocusable = true
                binding.streakOverlay.isFocusableInTouchMode = true
                // 覆盖层打开后拦截所有触摸事件
                binding.streakOverlay.setOnTouchListener(TouchDispatchListener(1))
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                binding.streakOverlay.isClickable = false
                binding.streakOverlay.isFocusable = false
                binding.streakOverlay.isFocusableInTouchMode = false
                binding.streakOverlay.setOnTouchListener(null)
            }
        } catch (_: Exception) {}
    }

    /**
     * 播放音效（从 assets）
     * @param stopMain 是否在播放前停止主音频（句子朗读）
     */
    private fun playSfxFromAssets(assetName: String, stopMain: Boolean) {
        try {
            // With stopMain true, the effect cuts off the sentence audio, which also notifies the
            // view model. The wrong sound passes false and plays over the sentence audio.
            if (stopMain) stopMainAudio()

            // Only one effect plays at a time: the previous effect player is stopped and released
            // first.
            sfxPlayer?.let { player ->
                try { player.stop() } catch (_: Exception) {}
                try { player.release() } catch (_: Exception) {}
            }

            val afd = assets.openFd(assetName)
            MediaPlayer().also { sfxPlayer = it }.apply {
                // use closes the asset descriptor as soon as setDataSource returns.
                afd.use { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
                setOnCompletionListener(SentencesMemoryCompletionListener(this@SentencesMemoryActivity, 1))
                prepare()
                start()
            }
        } catch (e: Exception) {
            // On failure the half-built player is released and the field cleared, so the next
            // effect starts fresh.
            XLog.e("SentencesMemoryActivity: playSfx error: $assetName", e)
            try { sfxPlayer?.release() } catch (_: Exception) {}
            sfxPlayer = null
        }
    }

    /**
     * 显示离线警告对话框
     */
    fun showOfflineWarningDialog() {
        // Uses the AppCompat dialog builder; failures to show the dialog are ignored.
        try {
            androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage("连接网络失败，部分题型将无法使用！")
                .setPositiveButton("确定") { dialog, _ ->
                    try { dialog.dismiss() } catch (_: Exception) {}
                }
                .show()
        } catch (e: Exception) {
            // 忽略错误
        }
    }

    /**
     * Each offer gets an even chance of a text or a voice chat.
     */
    private fun pickRandomTaskChatType(): RandomTaskChatType {
        return if (Random.nextBoolean()) RandomTaskChatType.TEXT else RandomTaskChatType.VOICE
    }

    private fun randomTaskChatMode(chatType: RandomTaskChatType): String {
        return if (chatType == RandomTaskChatType.TEXT) "text" else "voice"
    }

    /**
     * Each offer gets a fresh chat type and analytics session id, sends random_task_offered, and
     * replaces any dialog still showing. Accepting or rejecting reads the same pending fields, so
     * the decision event carries this offer's id.
     */
    fun showRandomTaskDialog(task: RandomTaskData) {
        pendingRandomTask = task
        pendingRandomTaskChatType = pickRandomTaskChatType()
        val taskSessionId = UUID.randomUUID().toString()
        pendingRandomTaskAnalyticsSessionId = taskSessionId
        // Non-null here because it was assigned two lines above.
        val chatMode = randomTaskChatMode(pendingRandomTaskChatType!!)
        if (taskSessionId.isNotBlank()) {
            AnalyticsTracker.trackEvent(
                this,
                "random_task_offered",
                mapOf(
                    "random_task_session_id" to taskSessionId,
                    "chat_mode" to chatMode,
                ),
            )
        }
        randomTaskDialog?.dismiss()
        randomTaskDialog = UiHelpers.showDialog(
            this,
            DialogConfig(
                title = getString(R.string.random_task_dialog_title),
                message = buildRandomTaskDialogText(task),
                iconRes = R.drawable.ic_trophy,
                positiveText = getString(R.string.random_task_accept),
                negativeText = getString(R.string.random_task_reject),
                onPositive = { dialog ->
                    dialog.dismiss()
                    acceptRandomTask(task)
                },
                onNegative = { dialog ->
                    dialog.dismiss()
                    rejectRandomTask(task)
                },
            ),
        )
    }

    /**
     * The target text comes first and the remaining time second, separated by a blank line. With
     * no parseable expiry, the time line uses the unknown-time string.
     */
    private fun buildRandomTaskDialogText(task: RandomTaskData): String {
        val remainingText = formatRandomTaskTriggerRemaining(task.triggerExpiresAt)
        val timeText = if (remainingText == null) {
            getString(R.string.random_task_dialog_message_unknown)
        } else {
            getString(R.string.random_task_dialog_message, remainingText)
        }
        val targetText = buildRandomTaskTargetText(task)
        return listOf(targetText, timeText).joinToString("\n\n")
    }

    /**
     * Only the first parsed task keyword is used. If there is none, or it is blank, the fallback
     * string is used even when later tasks exist.
     */
    private fun buildRandomTaskTargetText(task: RandomTaskData): String {
        val keyword = SceneTaskParser.parseSceneConfig(task.taskJson)
            .tasks
            .firstOrNull()
            ?.takeIf { it.isNotBlank() }
            ?: getString(R.string.random_task_target_fallback)
        return getString(R.string.random_task_dialog_scene, keyword)
    }

    /**
     * Rounds up to whole seconds and, from 60 seconds on, to whole minutes. For example, 61,000 ms
     * left gives 61 s, shown as 2 minutes; 500 ms gives 1 second, and an expiry already passed
     * gives 0 seconds. Returns null when the time cannot be parsed.
     */
    private fun formatRandomTaskTriggerRemaining(expiresAt: String?): String? {
        val expiresMillis = parseRandomTaskTimeMillis(expiresAt) ?: return null
        val remainingSeconds =
            (((expiresMillis - System.currentTimeMillis()).coerceAtLeast(0L) + 999L) / 1000L).coerceAtLeast(0L)
        return if (remainingSeconds < 60L) {
            getString(R.string.random_task_remaining_seconds, remainingSeconds)
        } else {
            getString(R.string.random_task_remaining_minutes, (remainingSeconds + 59L) / 60L)
        }
    }

    /**
     * Cuts fractional seconds to three digits, e.g. .123456 becomes .123, so the SSS patterns read
     * them as milliseconds rather than as one large millisecond count.
     */
    private fun normalizeRandomTaskTime(value: String): String {
        return value.trim().replace(Regex("""\.(\d{3})\d+"""), ".$1")
    }

    /**
     * Tries each pattern in order and returns the first that parses; gives null for null, blank or
     * unparseable input.
     */
    private fun parseRandomTaskTimeMillis(value: String?): Long? {
        if (value.isNullOrBlank()) return null
        val normalized = normalizeRandomTaskTime(value)
        return randomTaskTimePatterns()
            .firstNotNullOfOrNull { pattern -> parseRandomTaskTime(normalized, pattern) }
    }

    /**
     * Patterns with a literal Z are read as UTC, XXX patterns take the offset from the text, and
     * the rest use the device's default time zone. Any parse error gives null, so the next pattern
     * is tried.
     */
    private fun parseRandomTaskTime(value: String, pattern: String): Long? {
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).apply {
                if (pattern.contains("'Z'")) {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
            }.parse(value)?.time
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Order matters because SimpleDateFormat.parse(String) may stop before the end of the text.
     * The offset and fractional forms come first; otherwise a shorter pattern would match a prefix
     * and silently drop the offset or milliseconds.
     */
    private fun randomTaskTimePatterns(): List<String> {
        return listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
        )
    }

    /**
     * Keeps the chat type shown with the offer and picks one only if none is pending. It then
     * sends the accepted decision event and asks the view model to accept; the dialog field is
     * cleared because the dialog dismissed itself.
     */
    private fun acceptRandomTask(task: RandomTaskData) {
        pendingRandomTask = task
        val chatType = pendingRandomTaskChatType ?: pickRandomTaskChatType()
        pendingRandomTaskChatType = chatType
        randomTaskDialog = null
        val analyticsSessionId = pendingRandomTaskAnalyticsSessionId.orEmpty()
        val chatMode = randomTaskChatMode(chatType)
        if (analyticsSessionId.isNotBlank()) {
            AnalyticsTracker.trackEvent(
                this,
                "random_task_decision",
                mapOf(
                    "random_task_session_id" to analyticsSessionId,
                    "chat_mode" to chatMode,
                    "decision" to "accepted",
                ),
            )
        }
        viewModel.acceptRandomTask(task.recordId)
    }

    internal fun launchAcceptedRandomTask(action: RandomTaskActionResponse) {
        // Ignores responses for any record other than the pending offer, and responses that arrive
        // when no chat type is pending. Any status other than ACCEPTED, in any letter case,
        // becomes a failure toast.
        val task = pendingRandomTask?.takeIf { it.recordId == action.recordId } ?: return
        val chatType = pendingRandomTaskChatType ?: return
        if (!action.status.equals("ACCEPTED", ignoreCase = true)) {
            showRandomTaskAcceptFailed(action)
            return
        }
        // The chat Intent is built before clearPendingRandomTask because it reads the pending
        // analytics session id; this screen then finishes.
        startActivity(buildRandomTaskChatIntent(task, action, chatType))
        clearPendingRandomTask()
        finish()
    }

    /**
     * Shows the server message when present, otherwise a default string, and drops the pending
     * offer.
     */
    private fun showRandomTaskAcceptFailed(action: RandomTaskActionResponse) {
        Toast.makeText(
            this,
            action.message ?: getString(R.string.random_task_accept_failed),
            Toast.LENGTH_SHORT,
        ).show()
        clearPendingRandomTask()
    }

    /**
     * Without a pending chat type nothing is sent and the pending state is left as it is.
     * Otherwise the rejected event and the view model call go out and the offer is cleared.
     */
    private fun rejectRandomTask(task: RandomTaskData) {
        val chatType = pendingRandomTaskChatType ?: return
        val analyticsSessionId = pendingRandomTaskAnalyticsSessionId.orEmpty()
        val chatMode = randomTaskChatMode(chatType)
        if (analyticsSessionId.isNotBlank()) {
            AnalyticsTracker.trackEvent(
                this,
                "random_task_decision",
                mapOf(
                    "random_task_session_id" to analyticsSessionId,
                    "chat_mode" to chatMode,
                    "decision" to "rejected",
                ),
            )
        }
        viewModel.rejectRandomTask(task.recordId)
        randomTaskDialog = null
        clearPendingRandomTask()
    }

    /**
     * After this, launchAcceptedRandomTask ignores any response, because pendingRandomTask is
     * null.
     */
    private fun clearPendingRandomTask() {
        pendingRandomTask = null
        pendingRandomTaskChatType = null
        pendingRandomTaskAnalyticsSessionId = null
    }

    /**
     * TEXT opens TextChatActivity and VOICE opens VoiceChatActivity. The keywords are all parsed
     * tasks joined by commas. The conversation and chat analytics ids are new UUIDs for each
     * launch, while the random-task analytics id links back to the offer.
     */
    private fun buildRandomTaskChatIntent(
        task: RandomTaskData,
        action: RandomTaskActionResponse,
        chatType: RandomTaskChatType,
    ): Intent {
        val targetActivity = if (chatType == RandomTaskChatType.TEXT) {
            TextChatActivity::class.java
        } else {
            VoiceChatActivity::class.java
        }
        val config = SceneTaskParser.parseSceneConfig(task.taskJson)
        return Intent(this, targetActivity).apply {
            putExtra("chat_scene_title", "")
            putExtra("chat_scene_image_url", task.imageUrl)
            putExtra("chat_keywords", config.tasks.joinToString(","))
            putExtra("random_task_record_id", task.recordId)
            putExtra("random_task_task_id", task.taskId)
            putExtra("random_task_json", task.taskJson)
            putExtra("random_task_complete_expires_at", action.completeExpiresAt)
            putExtra("random_task_conversation_id", UUID.randomUUID().toString())
            putExtra("chat_entry_source", "random_task")
            putExtra("chat_analytics_session_id", UUID.randomUUID().toString())
            putExtra("random_task_analytics_session_id", pendingRandomTaskAnalyticsSessionId.orEmpty())
        }
    }

    /**
     * Without a saved state, every flag starts false.
     */
    private fun restoreAnalyticsState(savedInstanceState: Bundle?) {
        hasReportedSentenceStarted = savedInstanceState?.getBoolean(STATE_SENTENCE_STARTED_REPORTED, false) ?: false
        hasReportedLearningCompleted = savedInstanceState?.getBoolean(STATE_LEARNING_COMPLETED_REPORTED, false) ?: false
        hasReportedAbandonment = savedInstanceState?.getBoolean(STATE_SENTENCE_ABANDONED_REPORTED, false) ?: false
    }

    private fun reportSentenceStarted() {
        if (hasReportedSentenceStarted) return
        hasReportedSentenceStarted = true
        UiHelpers.trackMemorySessionEvent(this, "memory_sentence_started", sessionConfig, "sentence")
    }

    private fun reportLearningCompleted() {
        if (hasReportedLearningCompleted) return
        hasReportedLearningCompleted = true
        UiHelpers.trackMemorySessionEvent(this, "memory_learning_completed", sessionConfig, "sentence")
    }

    /**
     * Abandonment is reported only after a start, before any completion, and only once.
     */
    private fun reportSentenceAbandoned() {
        if (!hasReportedSentenceStarted || hasReportedLearningCompleted || hasReportedAbandonment) return
        hasReportedAbandonment = true
        UiHelpers.trackMemorySessionEvent(this, "memory_learning_abandoned", sessionConfig, "sentence")
    }

    /**
     * Posted to the button, so it runs later on the main thread rather than inside this coroutine
     * step.
     */
    private fun showQuestionTypeGuide() {
        binding.btnQuestionTypeSettings.post(SentencesMemoryRunnable(this, 1))
    }

    companion object {
        /**
         * Static helpers, each taking the activity as a parameter. The navigation helper goes
         * through onBackPressed, so it gets the same overlay check and exit dialog.
         */
        @JvmStatic
        fun onToolbarNavigationClick(activity: SentencesMemoryActivity, view: View) = activity.onBackPressed()

        @JvmStatic
        fun onFinishButtonClick(activity: SentencesMemoryActivity, view: View) {
            // Sets RESULT_OK before finishing, whatever the submission outcome.
            activity.setResult(Activity.RESULT_OK, Intent())
            activity.finish()
        }

        @JvmStatic
        fun onQuestionTypeButtonClick(activity: SentencesMemoryActivity, view: View) =
            activity.startActivity(Intent(activity, QuestionTypeSettingsActivity::class.java))

        @JvmStatic
        fun onPunchcardClick(activity: SentencesMemoryActivity, view: View) = activity.onPunchcardClick()

        /**
         * Handles the main player finishing: releases it, clears the activity's field and tells
         * the view model playback ended, matching stopMainAudio.
         */
        @JvmStatic
        fun releaseMainPlayerOnCompletion(activity: SentencesMemoryActivity, mp: MediaPlayer) {
            try { mp.release() } catch (_: Exception) {}
            activity.mediaPlayer = null
            activity.viewModel.notifyAudioPlayCompleted()
        }

        @JvmStatic
        fun releaseSfxPlayerOnCompletion(activity: SentencesMemoryActivity, player: MediaPlayer) {
            try { player.release() } catch (_: Exception) {}
            // The identity check keeps a finished older player from clearing the field after a
            // newer effect has taken its place.
            if (activity.sfxPlayer === player) activity.sfxPlayer = null
        }

        /**
         * While the win group is visible, it slides out first; otherwise the overlay is dismissed
         * directly.
         */
        @JvmStatic
        fun hideStreakOverlayDelayed(activity: SentencesMemoryActivity) {
            if (activity.binding.streakWinGroup.visibility == View.VISIBLE) activity.slideWinGroupOut() else activity.dismissStreakOverlay()
        }

        /**
         * Queues the sentence question-type guide on the activity's lazily created guide manager.
         */
        @JvmStatic
        fun showQuestionTypeGuideDelayed(activity: SentencesMemoryActivity) =
            activity.guideController.enqueue(GuideType.SENTENCE_QUESTION_TYPE, QuestionTypeButtonProvider(activity))

        /**
         * Returns true only for ACTION_MOVE. Used as a touch listener result, this consumes drag
         * moves while taps and other actions pass through.
         */
        @JvmStatic
        fun isRecyclerMoveEvent(view: View, event: MotionEvent): Boolean {
            return event.action == MotionEvent.ACTION_MOVE
        }

        // 覆盖层打开后拦截所有触摸事件
        @JvmStatic
        fun consumeStreakTouch(view: View, event: MotionEvent): Boolean = true

        /**
         * Bundle keys for the three analytics report flags.
         */
        private const val STATE_SENTENCE_STARTED_REPORTED = "sentence_started_reported"
        private const val STATE_LEARNING_COMPLETED_REPORTED = "learning_completed_reported"
        private const val STATE_SENTENCE_ABANDONED_REPORTED = "sentence_abandoned_reported"
    }

    /**
     * Decides both which chat screen is opened and the chat_mode value, text or voice, sent with
     * random-task events.
     */
    enum class RandomTaskChatType {
        TEXT,
        VOICE,
    }
}
