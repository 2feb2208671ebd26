/*
 * Drives the game map screen: it places Rive animation views for a page's levels and decorations
 * over a center-cropped background and path image, pages through a chapter on vertical swipes,
 * plays ambient sounds, shows inventory counts with hint popups, and opens a chapter-selection
 * dialog with a scaled, snapping carousel. setupGamePage is the single binding entry: it stores
 * the page and loads the background with Glide; once that resolves or fails, it parses configs,
 * reuses or pools views and positions them by percentage inside the path's display rect. A
 * transition sets isPageTransitionRunning and shouldAnimateInNextBind before the exit slide; the
 * next bind consumes the flag, and the last enter animation or a non-animated bind clears the
 * running state. The first page shows a loading overlay guarded by a load id and a pending
 * Rive-load counter, and Rive views are paused when the app goes to background and reloaded on
 * resume or unhide.
 */
package com.cytavio.torsarex.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.rive.runtime.kotlin.RiveAnimationView
import app.rive.runtime.kotlin.core.Alignment
import app.rive.runtime.kotlin.core.Fit
import app.rive.runtime.kotlin.core.Loop
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.DialogChapterAbilityBinding
import com.cytavio.torsarex.databinding.DialogChapterSelectBinding
import com.cytavio.torsarex.databinding.FragmentGameBinding
import com.cytavio.torsarex.event.EventBus
import com.cytavio.torsarex.manager.AmbientSound
import com.cytavio.torsarex.manager.GameAmbientSoundManager
import com.cytavio.torsarex.manager.ScheduleAmbientLambda
import com.cytavio.torsarex.manager.SoundEffect
import com.cytavio.torsarex.manager.SoundLoadListener
import com.cytavio.torsarex.manager.UiSoundEffectManager
import com.cytavio.torsarex.model.ChapterDialogMargins
import com.cytavio.torsarex.model.PageRiveItem
import com.cytavio.torsarex.network.dto.GameChapter
import com.cytavio.torsarex.network.dto.GameChapterAbility
import com.cytavio.torsarex.network.dto.GamePageResponse
import com.cytavio.torsarex.network.dto.InventoryItemVO
import com.cytavio.torsarex.network.dto.RiveConfig
import com.cytavio.torsarex.ui.activity.CommonExpressionsActivity
import com.cytavio.torsarex.ui.activity.PublicSceneDetailActivity
import com.cytavio.torsarex.ui.activity.PunchcardCalendarActivity
import com.cytavio.torsarex.ui.activity.ShopActivity
import com.cytavio.torsarex.ui.activity.StatusBarController
import com.cytavio.torsarex.ui.adapter.ChapterAbilityAdapter
import com.cytavio.torsarex.ui.adapter.GameChapterAdapter
import com.cytavio.torsarex.ui.adapter.OptionClickListener
import com.cytavio.torsarex.ui.component.ChatFeatureGuideManager
import com.cytavio.torsarex.ui.component.GuideType
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.viewmodel.GameViewModel
import java.util.ArrayDeque
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.jvm.internal.Ref

/**
 * Implements StatusBarController so the host can re-apply the transparent, full-layout status bar;
 * the fragment also re-applies it on view creation, resume, unhide and after every content bind.
 */
class GameFragment : Fragment(), StatusBarController {

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that window, so
     * code that may run after destruction (hasBoundRiveViews, forEachBoundRiveView,
     * dismissInventoryHintPopup, canRestoreRiveViews) reads _binding instead.
     */
    private var _binding: com.cytavio.torsarex.databinding.FragmentGameBinding? = null
    internal val binding get() = _binding!!

    internal val viewModel: GameViewModel by viewModels()

    /**
     * One Gson instance parses every level and decoration visual config in bindGameContent and the
     * ability list in parseChapterAbilities.
     */
    private val gson = Gson()
    /**
     * Holds the sound pool, scheduled runnables, playing streams and the sample map;
     * startAmbientSoundsIfVisible builds the pool when none exists and onDestroyView stops,
     * releases and nulls it.
     */
    private val ambientSoundManager = GameAmbientSoundManager()
    /**
     * Lazy because requireActivity needs an attached activity; onDestroyView calls clear on it, so
     * it is created there if no guide was ever queued.
     */
    private val guideController by lazy {
        ChatFeatureGuideManager(requireActivity())
    }
    /**
     * Detached Rive views kept for reuse: obtainRiveView takes from the front, recycleRiveView
     * adds to the back only while fewer than maxRiveViewPoolSize (5) are held, and onDestroyView
     * empties it so a new view hierarchy never reuses old views.
     */
    private val riveViewPool = ArrayDeque<RiveAnimationView>()
    private val maxRiveViewPoolSize = 5
    /**
     * 80dp in pixels, e.g. 240 px at density 3; a release must travel further than this vertically
     * to count as a page swipe. Lazy because resources need an attached context.
     */
    private val swipeThreshold by lazy {
        80f * resources.displayMetrics.density
    }

    /**
     * Status value that counts as cleared: isPageCompleted requires every level's status to be at
     * least this, and updateRiveState sends status 2 to Rive as 3.
     */
    private val completedLevelStatus = 2

    /**
     * The page most recently passed to setupGamePage; swipes, level detail extras, the
     * common-expressions entry and level-finished refreshes all read its chapter, sequence and
     * ids.
     */
    private var currentGamePage: GamePageResponse? = null

    // Tracks the page item bound to each Rive view
    private val riveItemMap = mutableMapOf<RiveAnimationView, PageRiveItem>()
    /**
     * At most one hint popup exists at a time; showInventoryHintPopup dismisses the previous one
     * before storing the new one here.
     */
    private var inventoryHintPopup: PopupWindow? = null
    /**
     * Item code to description, rebuilt from scratch by updateInventoryUI;
     * showInventoryDescription reads the "energy" entry.
     */
    private val inventoryDescriptions = mutableMapOf<String, String>()

    // Chapter Selection Dialog State
    private var chapterDialog: android.app.Dialog? = null
    /**
     * Cleared by the ability dialog's own dismiss listener; it is also dismissed when the chapter
     * dialog closes and in onDestroyView.
     */
    private var chapterAbilityDialog: android.app.Dialog? = null
    /**
     * Kept so a chapter list arriving while the dialog is already showing replaces the adapter's
     * items instead of opening a second dialog.
     */
    private var chapterAdapter: com.cytavio.torsarex.ui.adapter.GameChapterAdapter? = null
    /**
     * Created once and reattached to each new dialog's list; resolveCurrentChapterPosition asks it
     * for the snap view to find the selected chapter.
     */
    private var chapterSnapHelper: androidx.recyclerview.widget.LinearSnapHelper? = null

    // Track current path display rect for Rive positioning
    private var currentPathDisplayRect: android.graphics.RectF? = null
    /**
     * Public and mutable; within this class it is only read, in moveToSelectArea's log line.
     */
    var isDraggingChapterItem = false

    // Punchcard state (cached for calendar)
    internal var latestTotalDays: Int = 0
    /**
     * The three punchcard values are passed unchanged to PunchcardCalendarActivity when the
     * clock-in entry is tapped; until set they are 0, 0 and null.
     */
    internal var latestConsecutiveDays: Int = 0
    internal var latestLastPunchcardDate: String? = null
    /**
     * A single stable instance, so removeCallbacks can cancel the pending auto-dismiss before a
     * new popup is shown or when the popup is dismissed early.
     */
    private val dismissInventoryHintRunnable = Runnable { dismissInventoryHintPopup() }

    /**
     * Inflates the binding and applies the status bar before returning the root; the binding then
     * lives until onDestroyView nulls it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = com.cytavio.torsarex.databinding.FragmentGameBinding.inflate(inflater, container, false)
        applyStatusBar()
        return binding.root
    }

    /**
     * Lays the content out behind a transparent status bar. The visibility-change listener writes
     * the same two flags back whenever system UI visibility changes, so any flag change made
     * elsewhere is immediately undone.
     */
    override fun applyStatusBar() {
        val window = requireActivity().window
        val decorView = window.decorView
        @Suppress("DEPRECATION")
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor = Color.TRANSPARENT
        @Suppress("DEPRECATION")
        decorView.setOnSystemUiVisibilityChangeListener {
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
    }

    /**
     * Tears down in a fixed order: guides, the process lifecycle observer, ambient sound state,
     * popups and dialogs, then Rive bookkeeping, and only at the end drops the binding, because
     * the popup cleanup still reads _binding.
     */
    override fun onDestroyView() {
        guideController.clear()
        super.onDestroyView()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(riveAppLifecycleObserver)

        // Stop scheduled ambient sounds and release the sound pool
        val manager = ambientSoundManager
        // Marks the manager inactive so the next startAmbientSoundsIfVisible call schedules again
        // instead of returning early; pending runnables are then removed from its handler one by
        // one.
        manager.active = false
        for (runnable in manager.scheduled) {
            manager.handler.removeCallbacks(runnable)
        }
        manager.scheduled.clear()
        // Each playing stream is stopped while the pool still exists, before release, and the list
        // is emptied afterwards.
        manager.soundPool?.let { pool ->
            for (stream in manager.playing) {
                pool.stop(stream.id)
            }
            manager.playing.clear()
        }
        manager.soundPool?.release()
        // Bumping the generation makes the value handed to the old pool's
        // SoundLoadListener differ from manager.nextId.
        manager.nextId++
        manager.soundPool = null
        // Fade tasks and the sample map refer to the released pool, so both are emptied; a new
        // pool reloads its samples into playingById.
        manager.fadeTasks.clear()
        manager.playingById.clear()

        // Popups and dialogs are closed while _binding is still set, since
        // dismissInventoryHintPopup uses it to cancel the pending auto-dismiss.
        dismissInventoryHintPopup()
        chapterAbilityDialog?.dismiss()
        chapterAbilityDialog = null
        chapterDialog?.dismiss()
        chapterDialog = null
        chapterAdapter = null
        chapterSnapHelper = null
        // Stops a later resume or unhide from trying to restore Rive views of this destroyed
        // hierarchy.
        shouldRestoreRiveOnResume = false
        // Mapped and pooled views belong to the old hierarchy; clearing both keeps the next view
        // from reusing them or their items.
        riveItemMap.clear()
        riveViewPool.clear()
        _binding = null
    }

    /**
     * Show and hide toggles act like resume and pause when the fragment is swapped with hide/show:
     * showing re-applies the status bar, restarts ambient sounds, reloads inventory and restores
     * paused Rive views; hiding stops every sound.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            applyStatusBar()
            startAmbientSoundsIfVisible()
            viewModel.loadInventory()
            restoreRiveViewsAfterResume()
        } else {
            ambientSoundManager.stopAll()
        }
    }

    /**
     * Only stops sounds; the pool itself is released in onDestroyView.
     */
    override fun onPause() {
        super.onPause()
        ambientSoundManager.stopAll()
    }

    /**
     * Same steps as unhiding, plus a punchcard status reload so the clock-in data is current
     * whenever the screen returns.
     */
    override fun onResume() {
        super.onResume()
        applyStatusBar()
        startAmbientSoundsIfVisible()
        viewModel.loadInventory()
        viewModel.loadPunchcardStatus()
        restoreRiveViewsAfterResume()
    }

    /**
     * Wires the header entries, launches the collectors and event listeners, then requests the
     * last visited page. The process lifecycle observer added last is removed again in
     * onDestroyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.llChapterSelect.setOnClickListener {
            viewModel.loadGameChapters()
        }

        binding.llClockIn.setOnClickListener {
            PunchcardCalendarActivity.start(
                requireContext(), latestTotalDays, latestConsecutiveDays, latestLastPunchcardDate
            )
        }

        binding.tvTitle.setOnClickListener {
            openCommonExpressions()
        }

        observeViewModel()
        observeEvents()

        setupInventoryDescriptionHints()

        viewModel.loadLastVisitedPage()

        setupSwipeNavigation()

        ProcessLifecycleOwner.get().lifecycle.addObserver(riveAppLifecycleObserver)
    }

    /**
     * The root returns true for every touch so it keeps receiving the gesture through ACTION_UP;
     * handleTouchEvent's own result is not used here.
     */
    private fun setupSwipeNavigation() {
        binding.root.setOnTouchListener { _, event ->
            handleTouchEvent(event)
            true
        }
    }

    /**
     * Records the raw start Y on ACTION_DOWN and evaluates a swipe on ACTION_UP; every other
     * action returns false. Rive views use the returned value to tell whether a release was spent
     * on a swipe.
     */
    private fun handleTouchEvent(event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                initialTouchY = event.rawY
                false
            }
            MotionEvent.ACTION_UP -> handleSwipeRelease(event)
            else -> false
        }
    }

    /**
     * Returns true when the release is consumed: while a transition runs, or when a page
     * transition starts. A positive distance means the finger moved down, which goes to the next
     * page. With a 240 px threshold, a 300 px downward drag goes next, a 300 px upward drag goes
     * back, and a 200 px drag either way does nothing.
     */
    private fun handleSwipeRelease(event: MotionEvent): Boolean {
        if (isPageTransitionRunning) return true

        val swipeDistance = event.rawY - initialTouchY
        if (abs(swipeDistance) <= swipeThreshold) {
            return false
        }

        // With no page bound yet there is nothing to page from, so the swipe is ignored.
        val currentPage = currentGamePage ?: return false
        return if (swipeDistance > 0f) {
            startNextPageTransition(currentPage)
        } else {
            startPreviousPageTransition(currentPage)
        }
    }

    /**
     * Rive views take their own touches, so swipe detection is fed from here as well: each event
     * goes through handleTouchEvent, and a release that was not used as a swipe and moved less
     * than 10dp becomes performClick. Both listeners are replaced on every bind so status and ids
     * match the current item.
     */
    private fun attachRiveTouchHandlers(
        riveView: RiveAnimationView,
        itemCategory: String,
        status: Int?,
        serverSceneId: Long?,
        levelId: Int?
    ) {
        riveView.setOnTouchListener { view, event ->
            if (isRiveClick(event, handleTouchEvent(event))) {
                view.performClick()
            }
            true
        }
        // Captures this bind's category, status and ids; a reused view gets a new listener on its
        // next bind.
        riveView.setOnClickListener {
            handleRiveClick(riveView, itemCategory, status, serverSceneId, levelId)
        }
    }

    /**
     * Only levels react; decorations are ignored. Status 0 shows the locked tip, and any other
     * status, including null, opens the level detail screen.
     */
    private fun handleRiveClick(
        riveView: RiveAnimationView,
        itemCategory: String,
        status: Int?,
        serverSceneId: Long?,
        levelId: Int?
    ) {
        XLog.d("Rive clicked at x=${riveView.x}, y=${riveView.y}, size=${riveView.width}x${riveView.height}")
        if (itemCategory != "level") return

        if (status == 0) {
            showLockedLevelTip()
        } else {
            openLevelDetail(serverSceneId, levelId)
        }
    }

    /**
     * Plays the unlock-click effect and shows a long toast instead of opening the level.
     */
    private fun showLockedLevelTip() {
        val context = requireContext()
        UiSoundEffectManager.play(context, SoundEffect.CLICK_UNLOCK_LEVEL)
        Toast.makeText(context, "关卡尚未解锁", Toast.LENGTH_LONG).show()
    }

    /**
     * Public entry for callers to play the unlock-success effect; requireContext throws if the
     * fragment is detached.
     */
    fun playUnlockSuccessSound() {
        UiSoundEffectManager.play(requireContext(), SoundEffect.UNLOCK_SUCCESS)
    }

    /**
     * Extras: server_scene_id is always put, even when null; level_id only when known; chapter_id
     * and page_id only when a page is bound.
     */
    private fun openLevelDetail(serverSceneId: Long?, levelId: Int?) {
        val intent = Intent(context, PublicSceneDetailActivity::class.java)
        intent.putExtra("server_scene_id", serverSceneId)
        levelId?.let { intent.putExtra("level_id", it) }
        currentGamePage?.let {
            intent.putExtra("chapter_id", it.chapterId)
            intent.putExtra("page_id", it.id)
        }
        startActivity(intent)
    }

    /**
     * Prefers page.pageId and falls back to page.id; a non-positive id shows a toast instead of
     * opening. The title is passed as currently shown in tvTitle, which may be empty.
     */
    private fun openCommonExpressions() {
        val page = currentGamePage ?: return
        val pageId = page.pageId ?: page.id.toLong()
        if (pageId <= 0L) {
            Toast.makeText(requireContext(), R.string.common_expression_invalid_page, Toast.LENGTH_SHORT).show()
            return
        }
        val pageTitle = binding.tvTitle.text?.toString().orEmpty()
        CommonExpressionsActivity.start(requireContext(), pageId, pageTitle)
    }

    /**
     * Raw Y of the last ACTION_DOWN, shared by the swipe distance in handleSwipeRelease and the
     * tap slop in isRiveClick.
     */
    private var initialTouchY = 0f

    /**
     * True from the start of a transition until the new page is bound without animation, its last
     * enter animation ends, or it has no items; while set, every swipe release is swallowed.
     */
    internal var isPageTransitionRunning = false

    /**
     * Set to the item count for an animated bind; animateRiveEnter counts it down and clears the
     * transition flag when it reaches zero.
     */
    private var enterAnimationsRemaining = 0
    /**
     * Set just before an exit animation; consumeNextBindAnimation reads and clears it so only the
     * next setupGamePage animates in.
     */
    internal var shouldAnimateInNextBind = false

    /**
     * Defaults to enabled when the key has never been stored.
     */
    private fun isGameAmbientSoundEnabled(): Boolean {
        return KvStore.getBool("game_ambient_sound_enabled", true)
    }

    /**
     * Does nothing unless ambient sound is enabled and the fragment is shown, resumed and has a
     * view; an already active manager is left alone, so repeated resume and unhide calls do not
     * schedule twice. The pool is built only when none exists; onDestroyView releases it and sets
     * it to null, so the next view builds a new one.
     */
    private fun startAmbientSoundsIfVisible() {
        if (!isGameAmbientSoundEnabled()) {
            ambientSoundManager.stopAll()
            return
        }
        if (isHidden || !isResumed || view == null) return

        val manager = ambientSoundManager
        val applicationContext = requireContext().applicationContext
        if (manager.active) return
        val appContext = applicationContext.applicationContext

        // Load all ambient sounds into a new pool the first time
        if (manager.soundPool == null) {
            // Each new pool gets a fresh generation handed to its load listener; it equals
            // manager.nextId until onDestroyView increments it.
            val generation = ++manager.nextId
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            // At most three ambient streams can play at once in this pool.
            val pool = SoundPool.Builder().setMaxStreams(3).setAudioAttributes(attributes).build()
            pool.setOnLoadCompleteListener(SoundLoadListener(manager, generation))
            // Each asset is opened and loaded separately; a failure is logged and skipped, so the
            // pool may hold fewer samples than listed. Only positive sample ids are recorded,
            // keyed by that id in playingById.
            for (sound in GameAmbientSoundManager.AMBIENT_SOUNDS) {
                var descriptor: AssetFileDescriptor? = null
                try {
                    descriptor = appContext.assets.openFd(sound.path)
                    val durationMs = GameAmbientSoundManager.readDurationMs(appContext, sound.path)
                    val sampleId = pool.load(descriptor, 1)
                    if (sampleId > 0) {
                        manager.playingById[sampleId] = AmbientSound(
                            sampleId, sound.path, sound.type, sound.layer, durationMs, sound.volumeScale
                        )
                    }
                } catch (e: Exception) {
                    XLog.e("GameAmbientSoundManager: 加载氛围音效失败 asset=" + sound.path, e)
                } finally {
                    GameAmbientSoundManager.closeQuietly(descriptor)
                }
            }
            manager.soundPool = pool
        }
        // Marked active before scheduling; the first scheduled run comes after a random delay from
        // 800 ms up to 1999 ms, since nextLong excludes its upper bound.
        manager.active = true
        val delayMs = manager.random.nextLong(800L, 2000L)
        if (manager.active) {
            manager.postDelayed(delayMs, ScheduleAmbientLambda(manager))
        }
    }

    /**
     * Slides each container child sideways while fading it over 220 ms and calls onEnd once, after
     * the last animation ends; with no children onEnd runs at once. The width falls back to the
     * root width, then to 1, while the container is unmeasured.
     */
    internal fun startPageExitAnimation(onEnd: () -> Unit) {
        val container = binding.flGameContainer
        val childCount = container.childCount
        if (childCount == 0) {
            onEnd()
            return
        }

        val containerWidth = maxOf(container.width.takeIf { it > 0 } ?: binding.root.width, 1).toFloat()
        // Counts down per child; only the listener that brings it to zero calls onEnd, so onEnd
        // runs exactly once for a non-empty container.
        var remaining = childCount

        repeat(childCount) { index ->
            val child = container.getChildAt(index)
            val riveItem = (child as? RiveAnimationView)?.let { riveItemMap[it] }
            child.animate()
                .translationX(resolveExitTranslationX(riveItem, containerWidth, child.width))
                .alpha(0f)
                .setDuration(220L)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        remaining--
                        if (remaining == 0) {
                            onEnd()
                        }
                    }
                })
                .start()
        }
    }

    /**
     * A null or -1 next sequence means there is no next page; returning false leaves the swipe
     * unconsumed.
     */
    private fun startNextPageTransition(currentPage: GamePageResponse): Boolean {
        val nextSequence = currentPage.nextPageSequence ?: return false
        if (nextSequence == -1) return false
        return startPageTransition(
            chapterId = currentPage.chapterId,
            sequence = nextSequence,
            logMessage = "Swipe down to next page: $nextSequence"
        )
    }

    /**
     * Mirrors the next-page check for the previous sequence, where null or -1 also means no page.
     */
    private fun startPreviousPageTransition(currentPage: GamePageResponse): Boolean {
        val previousSequence = currentPage.previousPageSequence ?: return false
        if (previousSequence == -1) return false
        return startPageTransition(
            chapterId = currentPage.chapterId,
            sequence = previousSequence,
            logMessage = "Swipe up to previous page: $previousSequence"
        )
    }

    /**
     * Sets both flags, looks up the cache before the exit animation starts, then either binds the
     * cached page directly or asks the view model to load it. Always returns true, which consumes
     * the swipe.
     */
    private fun startPageTransition(chapterId: Int, sequence: Int, logMessage: String): Boolean {
        XLog.d(logMessage)
        isPageTransitionRunning = true
        shouldAnimateInNextBind = true
        val cachedPage = viewModel.getCachedGamePage(chapterId, sequence)

        startPageExitAnimation {
            if (cachedPage != null) {
                setupGamePage(cachedPage)
            } else {
                viewModel.loadGamePage(chapterId, sequence)
            }
        }
        return true
    }

    /**
     * Direction comes from levelIndex modulo 5, kept non-negative by the double modulo: indexes 0
     * and 3 exit left, 1, 2 and 4 exit right, and decorations or unmapped views exit left. The
     * distance is container width plus view width, e.g. 1080 + 300 = 1380 px, so the view ends
     * fully off screen. Index 7 gives 2 and goes right; index -1 gives 4 and also goes right.
     */
    private fun resolveExitTranslationX(
        riveItem: PageRiveItem?,
        containerWidth: Float,
        viewWidth: Int
    ): Float {
        val offscreenDistance = containerWidth + viewWidth
        val direction = riveItem?.levelIndex?.let { ((it % 5) + 5) % 5 }
        return when (direction) {
            0, 3 -> -offscreenDistance
            1, 2, 4 -> offscreenDistance
            else -> -offscreenDistance
        }
    }

    /**
     * A tap is an ACTION_UP that handleTouchEvent did not use as a swipe and whose vertical travel
     * since the down event stayed under 10dp, e.g. under 30 px at density 3. Horizontal movement
     * is not checked.
     */
    private fun isRiveClick(event: MotionEvent, consumedBySwipe: Boolean): Boolean {
        if (event.actionMasked != MotionEvent.ACTION_UP || consumedBySwipe) return false

        val touchSlop = 10f * resources.displayMetrics.density
        return abs(event.rawY - initialTouchY) < touchSlop
    }

    /**
     * Set once the first page's background and all its Rive loads have finished; from then on
     * setupGamePage skips the loading overlay.
     */
    internal var hasInitialPageContentLoaded = false
    /**
     * Rive byte loads started during the current initial bind that have not yet finished.
     */
    private var pendingInitialRiveLoads = 0
    /**
     * Becomes true once bindGameContent has registered every Rive load of the initial page, so a
     * pending count of zero cannot hide the overlay before all loads are counted.
     */
    private var isInitialRiveBindingComplete = false
    /**
     * Incremented for each initial load attempt; callbacks carrying an older id are ignored, so a
     * superseded page can neither count loads nor hide the overlay.
     */
    private var initialPageLoadId = 0

    /**
     * Each flow is collected in its own lifecycleScope coroutine by a collector holding this
     * fragment; unlike observeEvents, collection is not paused below STARTED.
     */
    private fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.gamePage.collect(PageResultCollector(this@GameFragment))
        }
        lifecycleScope.launch {
            viewModel.gameChapters.collect(ChapterListCollector(this@GameFragment))
        }
        lifecycleScope.launch {
            viewModel.inventory.collect(InventoryQueryCollector(this@GameFragment))
        }
        lifecycleScope.launch {
            viewModel.punchcardStatus.collect(PunchcardStatusCollector(this@GameFragment))
        }
    }

    /**
     * Both event streams are collected only while the fragment is at least STARTED;
     * repeatOnLifecycle stops collection when it drops below and starts it again on each return. A
     * level-finished event refreshes the current page; a shop exchange reloads inventory.
     */
    private fun observeEvents() {
        // 关卡完成与商店兑换事件在 STARTED 状态下收集
        val levelFinishedEvents = ObserveEventsFlowA(EventBus.getSharedFlow("game_level_finished"))
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                levelFinishedEvents.collect {
                    XLog.d("GameFragment: Received game_level_finished event")
                    handleLevelFinishedEvent()
                }
            }
        }

        val shopExchangeEvents = ObserveEventsFlowB(EventBus.getSharedFlow(ShopActivity.SHOP_EXCHANGE_SUCCESS_EVENT))
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                shopExchangeEvents.collect {
                    viewModel.loadInventory()
                }
            }
        }
    }

    /**
     * With no page yet, falls back to loading the last visited page. Otherwise the current page is
     * fetched again from the view model; if this refresh completed it and a next page exists, the
     * next page is shown, otherwise the refreshed page is rebound in place. A null result leaves
     * the screen unchanged.
     */
    private suspend fun handleLevelFinishedEvent() {
        val currentPage = currentGamePage
        if (currentPage == null) {
            // 如果当前没有页面数据，尝试重新加载（例如应用刚启动）
            viewModel.loadLastVisitedPage()
            return
        }

        // 从服务器获取当前页的最新数据
        val newPage = viewModel.fetchFreshGamePage(currentPage.chapterId, currentPage.sequence)
        if (newPage != null) {
            if (shouldAutoAdvanceToNextPage(currentPage, newPage)) {
                refreshAndShowNextPage(newPage)
                return
            }

            setupGamePage(newPage)
        }
    }

    /**
     * Advances only on the change from incomplete to complete, so finishing a level again on an
     * already cleared page just rebinds it.
     */
    private fun shouldAutoAdvanceToNextPage(
        oldPage: GamePageResponse,
        refreshedPage: GamePageResponse
    ): Boolean {
        // 此时已经存在下一页，且本次刷新后第一次变为全部通关。
        return hasNextPage(refreshedPage) &&
            !isPageCompleted(oldPage) &&
            isPageCompleted(refreshedPage)
    }

    private fun hasNextPage(page: GamePageResponse): Boolean {
        val nextSequence = page.nextPageSequence
        return nextSequence != null && nextSequence != -1
    }

    /**
     * A page with no levels never counts as complete; otherwise each level's status must be at
     * least 2. Statuses [2, 2, 1] are incomplete, [2, 2, 2] or [2, 3] complete.
     */
    private fun isPageCompleted(page: GamePageResponse): Boolean {
        if (page.levels.isEmpty()) return false
        return page.levels.all { it.status >= completedLevelStatus }
    }

    /**
     * Drops the cached copy of the next page, then fetches it and shows it with a transition. If
     * there is no next sequence or the fetch returns null, the refreshed current page is bound
     * instead, so the screen always reflects the refresh.
     */
    private suspend fun refreshAndShowNextPage(refreshedPage: GamePageResponse) {
        val nextSequence = refreshedPage.nextPageSequence ?: run {
            setupGamePage(refreshedPage)
            return
        }

        viewModel.invalidateGamePage(refreshedPage.chapterId, nextSequence)
        val nextPageResponse = viewModel.fetchFreshGamePage(refreshedPage.chapterId, nextSequence)
        if (nextPageResponse != null) {
            showFreshPageWithTransition(nextPageResponse)
        } else {
            setupGamePage(refreshedPage)
        }
    }

    /**
     * Same flag order as startPageTransition, but the page is already in hand, so nothing is
     * looked up after the exit animation.
     */
    private fun showFreshPageWithTransition(nextPageResponse: GamePageResponse) {
        isPageTransitionRunning = true
        shouldAnimateInNextBind = true
        startPageExitAnimation {
            setupGamePage(nextPageResponse)
        }
    }

    /**
     * Binding entry: stores the page, consumes the animate-in flag, updates the header text at
     * once, preloads the neighbors' backgrounds, opens the overlay for the first load, and defers
     * Rive binding until the background resolves or fails.
     */
    fun setupGamePage(data: GamePageResponse) {
        currentGamePage = data

        val shouldAnimateIn = consumeNextBindAnimation()

        // 局部刷新文本信息 (无论背景是否变化，文字可能会变)
        bindPageHeader(data)

        preloadAdjacentBackgrounds(data)
        val initialLoadId = startInitialPageLoadIfNeeded()
        loadBackgroundAndBindPage(data, shouldAnimateIn, initialLoadId)
    }

    /**
     * Null ids (not an initial load) and stale ids are ignored; otherwise binding is marked done
     * and the overlay hides if no Rive load is still pending.
     */
    private fun finishInitialRiveBinding(initialLoadId: Int?) {
        if (initialLoadId == null || initialLoadId != initialPageLoadId) return
        isInitialRiveBindingComplete = true
        hideInitialPageLoadingIfReady()
    }

    /**
     * Only neighbors already in the view-model cache are preloaded, so no page request starts from
     * here.
     */
    private fun preloadAdjacentBackgrounds(data: GamePageResponse) {
        preloadPageBackground(data.chapterId, data.previousPageSequence)
        preloadPageBackground(data.chapterId, data.nextPageSequence)
    }

    private fun preloadPageBackground(chapterId: Int, sequence: Int?) {
        sequence ?: return
        if (sequence == -1) return

        val cached = viewModel.getCachedGamePage(chapterId, sequence) ?: return
        if (cached.backgroundUrl.isBlank()) return

        Glide.with(this)
            .load(cached.backgroundUrl)
            .preload()
    }

    /**
     * Returns null once the first page has loaded, which turns off all overlay tracking further
     * down. Otherwise it starts a new attempt with a fresh id, resets both counters and shows the
     * overlay; a second page bound before the first finishes gets a newer id, which invalidates
     * the first page's callbacks.
     */
    private fun startInitialPageLoadIfNeeded(): Int? {
        if (hasInitialPageContentLoaded) return null

        val loadId = ++initialPageLoadId
        pendingInitialRiveLoads = 0
        isInitialRiveBindingComplete = false
        showInitialPageLoading()
        return loadId
    }

    /**
     * Counts a started load only when its id is current, and returns the completion callback that
     * loadAndSetRiveBytesIfNeeded runs after the bytes are set or fail.
     */
    private fun registerInitialRiveLoad(initialLoadId: Int): () -> Unit {
        if (initialLoadId == initialPageLoadId) {
            pendingInitialRiveLoads++
        }
        return { completeInitialRiveLoad(initialLoadId) }
    }

    /**
     * Stale ids are ignored; the count is kept at 0 or above even if a completion arrives more
     * often than its registration.
     */
    private fun completeInitialRiveLoad(initialLoadId: Int) {
        if (initialLoadId != initialPageLoadId) return
        pendingInitialRiveLoads = (pendingInitialRiveLoads - 1).coerceAtLeast(0)
        hideInitialPageLoadingIfReady()
    }

    /**
     * Hides only when binding has finished and no load is pending. The overlay fades out over 180
     * ms, then becomes GONE with its alpha restored to 1, ready for a later
     * showInitialPageLoading.
     */
    private fun hideInitialPageLoadingIfReady() {
        if (!isInitialRiveBindingComplete || pendingInitialRiveLoads != 0) return

        // Set before the fade starts, so a page bound during the fade already skips the overlay.
        hasInitialPageContentLoaded = true
        binding.gameLoadingOverlay.animate()
            .alpha(0f)
            .setDuration(180L)
            .withEndAction {
                binding.gameLoadingOverlay.visibility = View.GONE
                binding.gameLoadingOverlay.alpha = 1f
                binding.root.post {
                    // 加载覆盖层隐藏后再展示引导
                    showGameGuides()
                }
            }
            .start()
    }

    /**
     * Null means not an initial load and always counts as current; an older initial id does not.
     */
    private fun isCurrentInitialPageLoad(initialLoadId: Int?): Boolean {
        return initialLoadId == null || initialLoadId == initialPageLoadId
    }

    /**
     * Read and clear, so a flag set for one transition can never animate a later, unrelated bind.
     */
    private fun consumeNextBindAnimation(): Boolean {
        val shouldAnimate = shouldAnimateInNextBind
        shouldAnimateInNextBind = false
        return shouldAnimate
    }

    /**
     * Tags the background view with the URL so late Glide results for an older page can be
     * recognized, clears the cached path rect so it is computed again for this page, and lets the
     * Glide target bind the content.
     */
    private fun loadBackgroundAndBindPage(
        data: GamePageResponse,
        shouldAnimateIn: Boolean,
        initialLoadId: Int?
    ) {
        val newBgUrl = data.backgroundUrl
        binding.ivBackground.tag = newBgUrl
        currentPathDisplayRect = null // Reset cached rect

        // When no previous drawable exists, background and path stay invisible until the new image
        // arrives; an existing drawable stays visible meanwhile.
        hideBackgroundIfEmpty()
        Glide.with(this)
            .load(newBgUrl)
            .dontAnimate()
            .into(
                createBackgroundTarget(data, shouldAnimateIn, newBgUrl, initialLoadId)
            )
    }

    /**
     * Success and failure both bind the page content, so Rive items appear even without a
     * background. A result is dropped when the tag holds a newer URL or the initial load id has
     * been superseded.
     */
    private fun createBackgroundTarget(
        data: GamePageResponse,
        shouldAnimateIn: Boolean,
        newBgUrl: String,
        initialLoadId: Int?
    ): CustomTarget<Drawable> {
        return object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                if (binding.ivBackground.tag != newBgUrl || !isCurrentInitialPageLoad(initialLoadId)) return
                binding.ivBackground.setImageDrawable(resource)
                binding.ivBackground.visibility = View.VISIBLE
                binding.ivPagePath.visibility = View.VISIBLE

                bindGameContent(data, shouldAnimateIn, initialLoadId)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (binding.ivBackground.tag != newBgUrl || !isCurrentInitialPageLoad(initialLoadId)) return
                hideBackgroundIfEmpty()
                bindGameContent(data, shouldAnimateIn, initialLoadId)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }
    }

    private fun hideBackgroundIfEmpty() {
        if (binding.ivBackground.drawable == null) {
            binding.ivBackground.visibility = View.INVISIBLE
            binding.ivPagePath.visibility = View.INVISIBLE
        }
    }

    /**
     * The title is built from the chapter name and page sequence through a string resource;
     * tvTitle also serves as the common-expressions entry.
     */
    private fun bindPageHeader(data: GamePageResponse) {
        binding.tvChapterName.text = data.chapterName
        binding.tvTitle.text = getString(R.string.chapter_page_tip, data.chapterName, data.sequence)
    }

    /**
     * Parses each level and decoration config with Gson and drops items whose JSON fails to parse.
     * Levels keep their list index for exit directions; decorations get category "decoration",
     * score 0 and null ids. Then it fits the path image, binds the views and closes the initial
     * binding phase; a non-animated bind ends the transition here.
     */
    private fun bindGameContent(data: GamePageResponse, shouldAnimateIn: Boolean, initialLoadId: Int?) {
        // 解析 Rive 数据并映射坐标
        val riveList = mutableListOf<PageRiveItem>()

        // Parse Levels
        data.levels.forEachIndexed { index, level ->
            try {
                val config = gson.fromJson(level.visualConfig, RiveConfig::class.java)
                riveList.add(PageRiveItem(
                    config, level.positionXPct, level.positionYPct,
                    level.width, level.height, "level", level.type, level.status, level.score,
                    level.contentRefId, level.id, index
                ))
            } catch (e: Exception) {
                XLog.e("Error parsing level config: ${e.message}")
            }
        }

        // Parse Decorations
        data.decorations.forEach { deco ->
            try {
                val config = gson.fromJson(deco.animationConfig, RiveConfig::class.java)
                riveList.add(PageRiveItem(
                    config, deco.positionXPct, deco.positionYPct,
                    deco.width, deco.height, "decoration", null, null, 0,
                    0L, null, null
                ))
            } catch (e: Exception) {
                XLog.e("Error parsing decoration config: ${e.message}")
            }
        }

        // Binding works on this immutable snapshot of the parsed items.
        val riveItems = riveList.toList()

        // Runs before binding so currentPathDisplayRect is already set when each Rive view asks
        // computeBackgroundDisplayRect for its rectangle.
        applyPagePathTransform()

        binding.flGameContainer.visibility = View.VISIBLE

        // Each Rive view that starts loading registers itself with the initial page load
        val onRiveLoadStarted: (() -> (() -> Unit))? = initialLoadId?.let { loadId ->
            { registerInitialRiveLoad(loadId) }
        }
        // The factory is null when this is not an initial load, so views load without being
        // counted.
        bindPageRiveViews(riveItems, shouldAnimateIn, onRiveLoadStarted)
        // Called only after every view has registered its load, so the overlay can hide only when
        // all of them complete.
        finishInitialRiveBinding(initialLoadId)

        applyStatusBar()
        if (!shouldAnimateIn) {
            isPageTransitionRunning = false
        }
    }

    /**
     * Reconciles the container with the items by index: extra trailing views are removed and
     * pooled, a Rive view already at an index is reused, and missing ones come from the pool or
     * are created. Each view is reset to visible, or hidden for its enter animation, with zero
     * translation, and mapped to its item before binding.
     */
    private fun bindPageRiveViews(
        riveItems: List<PageRiveItem>,
        shouldAnimateIn: Boolean,
        initialLoadCallback: (() -> (() -> Unit))? = null
    ) {
        val container = binding.flGameContainer
        val density = resources.displayMetrics.density
        // 150dp, at least 1 px, used until real sizes can be computed, e.g. 450 px at density 3.
        val defaultRiveSize = (150 * density).roundToInt().coerceAtLeast(1)
        // One enter animation per item; zero for a plain bind, so an end action left from an
        // earlier animation does nothing.
        enterAnimationsRemaining = if (shouldAnimateIn) riveItems.size else 0

        // 1. 回收多余的视图
        while (container.childCount > riveItems.size) {
            // Removing from the end keeps the remaining indices aligned with the items.
            val index = container.childCount - 1
            val view = container.getChildAt(index)
            container.removeViewAt(index)
            if (view is RiveAnimationView) {
                recycleRiveView(view)
            }
        }

        // 2. 复用/创建并更新
        for (i in riveItems.indices) {
            val item = riveItems[i]
            val riveView: RiveAnimationView

            // A non-Rive child at this index is replaced in place, so order stays aligned with the
            // items.
            if (i < container.childCount) {
                val existing = container.getChildAt(i)
                if (existing is RiveAnimationView) {
                    riveView = existing
                } else {
                    riveView = obtainRiveView(requireContext(), defaultRiveSize)
                    container.removeViewAt(i)
                    container.addView(riveView, i)
                }
            } else {
                riveView = obtainRiveView(requireContext(), defaultRiveSize)
                container.addView(riveView)
            }

            // Views waiting for their enter animation stay invisible until applyPosition starts
            // it.
            if (shouldAnimateIn) {
                riveView.visibility = View.INVISIBLE
                riveView.alpha = 0f
            } else {
                riveView.visibility = View.VISIBLE
                riveView.alpha = 1f
            }
            // Clears translation left by the exit slide on reused views; alpha is set just above.
            riveView.translationX = 0f
            riveView.translationY = 0f

            riveItemMap[riveView] = item

            bindRiveView(
                riveView,
                item.config,
                item.positionXPct,
                item.positionYPct,
                item.widthRatio,
                item.heightRatio,
                item.itemCategory,
                item.itemType,
                item.status,
                defaultRiveSize,
                item.score,
                item.serverSceneId,
                item.levelId,
                shouldAnimateIn,
                initialLoadCallback
            )
        }

        // With no items, no enter animation would ever end the transition, so it ends here.
        if (shouldAnimateIn && riveItems.isEmpty()) {
            isPageTransitionRunning = false
        }
    }

    /**
     * Starts a byte load only when the view's tag URL changes, otherwise just updates the state
     * inputs; then re-attaches touch handlers and sizes and positions the view against the
     * background rect. If the container is measured, size is set now and position after the view's
     * next layout; if not, the default size is used and both are recomputed after the container
     * lays out. Posted work checks the tag, so a view rebound to another URL is left alone.
     */
    private fun bindRiveView(
        riveView: RiveAnimationView,
        config: RiveConfig,
        xPct: Double,
        yPct: Double,
        wRatio: Double?,
        hRatio: Double?,
        itemCategory: String,
        itemType: Int?,
        status: Int?,
        defaultSizePx: Int,
        score: Int?,
        serverSceneId: Long?,
        levelId: Int?,
        shouldAnimateIn: Boolean,
        onLoadFinished: (() -> (() -> Unit))? = null
    ) {
        // Items with a blank URL return before touch handlers, size and position are applied.
        if (config.riveUrl.isBlank()) return

        // The old tag decides whether to reload; the new URL is stored before any async work so
        // every later callback can compare against it.
        val currentTag = riveView.tag as? String
        riveView.tag = config.riveUrl

        // 1. Load Resource (Async + Cache)
        if (currentTag != config.riveUrl && config.riveUrl.isNotEmpty()) {
             // onLoadFinished is invoked here to register the load, and its returned completion
             // runs after setRiveBytes.
             loadAndSetRiveBytesIfNeeded(
                riveView,
                config,
                status,
                itemCategory,
                score,
                onLoadFinished?.invoke()
            )
        } else {
             // Same URL: the loaded file is kept and only the status and star inputs are updated.
             updateRiveState(riveView, config, status, itemCategory, score)
        }

        // Apply touch listener again for the new/reused view
        attachRiveTouchHandlers(riveView, itemCategory, status, serverSceneId, levelId)

        // 2. Set Layout and Position
        val lp = riveView.layoutParams as FrameLayout.LayoutParams

        // The container dimensions are needed for accurate positioning;
        // if it wasn't measured yet, positioning is retried after layout.
        val parentWidth = binding.flGameContainer.width
        val parentHeight = binding.flGameContainer.height

        if (parentWidth > 0 && parentHeight > 0) {
            val bgRect = computeBackgroundDisplayRect()

            // Calculate and set target size
            val (targetWidth, targetHeight) = computeTargetSizePx(bgRect, wRatio, hRatio, defaultSizePx)
            // Size is applied first; the post waits until the view has laid out at that size, so
            // centering uses the new width and height.
            lp.width = targetWidth
            lp.height = targetHeight
            riveView.layoutParams = lp

            // Skipped if the view was rebound to another URL before the post ran.
            riveView.post {
                if (riveView.tag != config.riveUrl) return@post
                val (targetX, targetY) = computeTargetXY(
                    bgRect, xPct, yPct, parentWidth, parentHeight, riveView.width, riveView.height
                )
                applyPosition(riveView, targetX, targetY, shouldAnimateIn, parentHeight)
            }
        } else {
            // 如果容器尚未布局完成，设置默认尺寸并等待 post
            lp.width = defaultSizePx
            lp.height = defaultSizePx
            riveView.layoutParams = lp

            binding.flGameContainer.post {
                if (riveView.tag != config.riveUrl) return@post
                val pw = binding.flGameContainer.width
                val ph = binding.flGameContainer.height
                val bgRect = computeBackgroundDisplayRect()

                // 重新计算尺寸和坐标
                val (tw, th) = computeTargetSizePx(bgRect, wRatio, hRatio, defaultSizePx)
                val finalLp = riveView.layoutParams as FrameLayout.LayoutParams
                // Layout params change only when the size differs, avoiding an extra layout pass.
                if (finalLp.width != tw || finalLp.height != th) {
                    finalLp.width = tw
                    finalLp.height = th
                    riveView.layoutParams = finalLp
                    riveView.requestLayout()
                }

                // Posted again so the new size has been laid out before the view is centered.
                riveView.post {
                    val (tx, ty) = computeTargetXY(
                        bgRect, xPct, yPct, pw, ph, riveView.width, riveView.height
                    )
                    XLog.d("Positioning Rive View: Container=${pw}x${ph}, View=${riveView.width}x${riveView.height}, PosPct=($xPct, $yPct)")
                    applyPosition(riveView, tx, ty, shouldAnimateIn, ph)
                }
            }
        }
    }

    /**
     * Set when the app goes to background with Rive views bound; consumed by the first restore
     * that runs while the fragment is resumed and shown.
     */
    private var shouldRestoreRiveOnResume = false

    /**
     * Registered on the process lifecycle in onViewCreated, so it follows the whole app rather
     * than this fragment; its callback pauses the bound views.
     */
    private val riveAppLifecycleObserver = GameRiveAppLifecycleObserver {
        pauseRiveViewsForBackground()
    }

    /**
     * Remembers whether anything was bound before pausing, so a resume only restores when needed.
     */
    private fun pauseRiveViewsForBackground() {
        shouldRestoreRiveOnResume = hasBoundRiveViews()
        pauseBoundRiveViews()
    }

    /**
     * Needs both container children and mapped items; false once the binding is gone.
     */
    private fun hasBoundRiveViews(): Boolean {
        val container = _binding?.flGameContainer ?: return false
        return container.childCount > 0 && riveItemMap.isNotEmpty()
    }

    /**
     * Posted to the container so restoration runs after the current resume or unhide pass; the
     * conditions are checked again inside the post because the fragment may have been hidden,
     * paused or destroyed in between.
     */
    private fun restoreRiveViewsAfterResume() {
        if (!shouldRestoreRiveOnResume) return
        if (currentGamePage == null) return

        _binding?.flGameContainer?.post {
            if (!canRestoreRiveViews()) return@post
            shouldRestoreRiveOnResume = false
            restoreBoundRiveViews()
        }
    }

    /**
     * Applies PauseRiveViewAction to every child that has a mapped item.
     */
    private fun pauseBoundRiveViews() {
        forEachBoundRiveView(PauseRiveViewAction)
    }

    /**
     * Reloads each mapped view's Rive file and state inputs from its stored item, skipping blank
     * URLs, without changing size or position and without an initial-load callback.
     */
    private fun restoreBoundRiveViews() {
        forEachBoundRiveView { riveView, item ->
            if (item.config.riveUrl.isBlank()) return@forEachBoundRiveView

            prepareRiveViewForRestore(riveView, item.config.riveUrl)
            loadAndSetRiveBytesIfNeeded(
                riveView = riveView,
                config = item.config,
                status = item.status,
                itemCategory = item.itemCategory,
                score = item.score,
                onLoadFinished = null
            )
        }
    }

    /**
     * Skips non-Rive children and views without a mapped item; does nothing once the view is
     * destroyed.
     */
    private fun forEachBoundRiveView(action: (RiveAnimationView, PageRiveItem) -> Unit) {
        val currentBinding = _binding ?: return
        val container = currentBinding.flGameContainer
        for (index in 0 until container.childCount) {
            val child = container.getChildAt(index) as? RiveAnimationView ?: continue
            val item = riveItemMap[child] ?: continue
            action(child, item)
        }
    }

    /**
     * Also cancels any running enter or exit animation and forces the view visible and opaque, so
     * the reloaded file shows at once.
     */
    private fun prepareRiveViewForRestore(riveView: RiveAnimationView, riveUrl: String) {
        // 重新设置 tag，确保异步恢复时仍能校验当前 View 是否被复用。
        riveView.animate().cancel()
        riveView.tag = riveUrl
        riveView.visibility = View.VISIBLE
        riveView.alpha = 1f
        riveView.invalidate()
    }

    private fun canRestoreRiveViews(): Boolean {
        return _binding != null &&
            shouldRestoreRiveOnResume &&
            !isHidden &&
            isResumed &&
            view != null
    }

    /**
     * X is always set directly; Y is either set directly or reached by the enter animation
     * starting above the container.
     */
    private fun applyPosition(riveView: RiveAnimationView, x: Float, y: Float, animateIn: Boolean, parentHeight: Int) {
        riveView.x = x
        if (animateIn) {
            animateRiveEnter(riveView, parentHeight, y)
        } else {
            riveView.y = y
        }
    }

    /**
     * Returns a copy of the cached path rect so callers cannot change the cache; without one it
     * falls back to the path image's center-crop rect.
     */
    private fun computeBackgroundDisplayRect(): RectF {
        currentPathDisplayRect?.let { return RectF(it) }
        return computeCenterCropRect(binding.ivPagePath)
    }

    /**
     * Ratios scale the background rect and are capped at 1.0; a null ratio or a result that rounds
     * to 0 falls back to the default. A 1200 px wide rect with ratio 0.25 gives 300 px, ratio 1.5
     * gives 1200 px, and ratio 0.0001 falls back.
     */
    private fun computeTargetSizePx(bgRect: RectF, wRatio: Double?, hRatio: Double?, default: Int): Pair<Int, Int> {
        val w = wRatio?.let { ratio ->
            (bgRect.width() * ratio.coerceAtMost(1.0)).roundToInt()
        }?.takeIf { it > 0 } ?: default

        val h = hRatio?.let { ratio ->
            (bgRect.height() * ratio.coerceAtMost(1.0)).roundToInt()
        }?.takeIf { it > 0 } ?: default

        return w to h
    }

    /**
     * Centers the view on the percentage point inside the background rect, then clamps it so it
     * stays fully inside the parent. With rect left 0, width 1080, xPct 0.5 and a 300 px view, x =
     * 540 - 150 = 390; with xPct 0.05, 54 - 150 = -96 clamps to 0.
     */
    private fun computeTargetXY(
        bgRect: RectF,
        xPct: Double,
        yPct: Double,
        parentWidth: Int,
        parentHeight: Int,
        viewWidth: Int,
        viewHeight: Int
    ): Pair<Float, Float> {
        val x = bgRect.left + bgRect.width() * xPct - viewWidth / 2.0
        val y = bgRect.top + bgRect.height() * yPct - viewHeight / 2.0

        val maxX = (parentWidth - viewWidth).coerceAtLeast(0).toDouble()
        val maxY = (parentHeight - viewHeight).coerceAtLeast(0).toDouble()
        val clampedX = x.coerceIn(0.0, maxX).roundToInt().toFloat()
        val clampedY = y.coerceIn(0.0, maxY).roundToInt().toFloat()
        return clampedX to clampedY
    }

    /**
     * Fits the path image into the safe area and caches the resulting rect, which Rive sizing and
     * positioning reuse through computeBackgroundDisplayRect.
     */
    private fun applyPagePathTransform() {
        val displayRect = computePathDisplayRect(computeCenterCropRect(binding.ivPagePath))
        currentPathDisplayRect = displayRect
        applyPathMatrix(displayRect)
    }

    /**
     * Reproduces center-crop placement: scale by the larger ratio and center, so the result may
     * overflow the view. A 1000x2000 image in a 1080x1920 view gives scale max(1.08, 0.96) = 1.08,
     * rendered 1080x2160, top -120. Unmeasured views or missing intrinsic sizes return the view
     * bounds.
     */
    private fun computeCenterCropRect(iv: ImageView): RectF {
        val viewW = iv.width
        val viewH = iv.height
        if (viewW <= 0 || viewH <= 0) return RectF(0f, 0f, viewW.toFloat(), viewH.toFloat())

        val drawable = iv.drawable
        val contentW = drawable?.intrinsicWidth ?: viewW
        val contentH = drawable?.intrinsicHeight ?: viewH
        if (contentW <= 0 || contentH <= 0) return RectF(0f, 0f, viewW.toFloat(), viewH.toFloat())

        val scale = max(viewW / contentW.toFloat(), viewH / contentH.toFloat())
        val renderW = contentW * scale
        val renderH = contentH * scale
        val left = (viewW - renderW) / 2f
        val top = (viewH - renderH) / 2f
        return RectF(left, top, left + renderW, top + renderH)
    }

    /**
     * Keeps the center-crop rect when the path content already lies inside the safe area;
     * otherwise shrinks it around the safe area's center.
     */
    private fun computePathDisplayRect(baseRect: RectF): RectF {
        if (binding.ivPagePath.width <= 0 || binding.ivPagePath.height <= 0) return baseRect

        val pathContentBounds = resolveStablePathBounds()
        val pathSafeRect = computePathSafeRect(binding.ivPagePath.width, binding.ivPagePath.height)
        val renderedBounds = convertNormalizedBounds(pathContentBounds, baseRect)
        if (containsRect(pathSafeRect, renderedBounds)) {
            return baseRect
        }

        return computeScaledPathRect(baseRect, pathContentBounds, pathSafeRect)
    }

    private fun resolveStablePathBounds(): RectF {
        // Normalized bounds of the path content inside the path image
        return RectF(0.06f, 0.14f, 0.94f, 0.92f)
    }

    /**
     * Spans the full width from the title's bottom, or the tools row's when the title has no
     * bottom yet, down to the bottom nav inset; the bottom is never above the top.
     */
    private fun computePathSafeRect(containerWidth: Int, containerHeight: Int): RectF {
        val topSafe = binding.tvTitle.bottom.takeIf { it > 0 } ?: binding.llTools.bottom
        val bottomSafe = (containerHeight - resources.getDimensionPixelSize(R.dimen.main_bottom_nav_content_inset)).toFloat()
            .coerceAtLeast(topSafe.toFloat())
        return RectF(0f, topSafe.toFloat(), containerWidth.toFloat(), bottomSafe)
    }

    /**
     * Scales the whole base rect, then places it so the content's center lands on the safe area's
     * center. With a 1080 px wide base, scale 1, content center 0.5 and safe center 540, left =
     * 540 - 0.5 * 1080 = 0.
     */
    private fun computeScaledPathRect(
        baseRect: RectF,
        pathContentBounds: RectF,
        pathSafeRect: RectF
    ): RectF {
        val scale = computePathScale(baseRect, pathContentBounds, pathSafeRect)
        val width = baseRect.width() * scale
        val height = baseRect.height() * scale
        val left = pathSafeRect.centerX() - pathContentBounds.centerX() * width
        val top = pathSafeRect.centerY() - pathContentBounds.centerY() * height
        return RectF(left, top, left + width, top + height)
    }

    /**
     * Largest scale up to 1 at which the content part fits the safe area, so the path is never
     * enlarged. Content height 1920 * 0.78 = 1497.6 in a 1300 px safe height gives about 0.868.
     * Content sizes below 1 px count as 1 so the division never uses zero.
     */
    private fun computePathScale(
        baseRect: RectF,
        pathContentBounds: RectF,
        pathSafeRect: RectF
    ): Float {
        val availableWidth = pathSafeRect.width()
        val availableHeight = pathSafeRect.height()
        val contentWidth = baseRect.width() * pathContentBounds.width()
        val contentHeight = baseRect.height() * pathContentBounds.height()
        val widthScale = availableWidth / contentWidth.coerceAtLeast(1f)
        val heightScale = availableHeight / contentHeight.coerceAtLeast(1f)
        return minOf(1f, widthScale, heightScale)
    }

    /**
     * Maps 0 to 1 fractions into the base rect's pixel space.
     */
    private fun convertNormalizedBounds(bounds: RectF, baseRect: RectF): RectF {
        return RectF(
            baseRect.left + bounds.left * baseRect.width(),
            baseRect.top + bounds.top * baseRect.height(),
            baseRect.left + bounds.right * baseRect.width(),
            baseRect.top + bounds.bottom * baseRect.height()
        )
    }

    private fun containsRect(container: RectF, child: RectF): Boolean {
        return child.left >= container.left &&
            child.top >= container.top &&
            child.right <= container.right &&
            child.bottom <= container.bottom
    }

    /**
     * Maps the drawable's full intrinsic bounds onto the rect with FILL, which stretches if the
     * aspect ratios differ; ImageView applies imageMatrix only with the MATRIX scale type. Without
     * a drawable nothing changes.
     */
    private fun applyPathMatrix(rect: RectF) {
        val drawable = binding.ivPagePath.drawable ?: return
        val intrinsicW = max(drawable.intrinsicWidth, 1)
        val intrinsicH = max(drawable.intrinsicHeight, 1)
        val matrix = Matrix().apply {
            setRectToRect(
                RectF(0f, 0f, intrinsicW.toFloat(), intrinsicH.toFloat()),
                rect,
                Matrix.ScaleToFit.FILL
            )
        }
        binding.ivPagePath.imageMatrix = matrix
    }

    /**
     * Takes the oldest pooled view or creates one, detaches it from any parent, and resets layout
     * params, fit, alignment and clickability; recycleRiveView already cleared the tag.
     */
    private fun obtainRiveView(context: Context, defaultSizePx: Int): RiveAnimationView {
        val riveView = if (riveViewPool.isEmpty()) {
            RiveAnimationView(context)
        } else {
            riveViewPool.removeFirst()
        }

        (riveView.parent as? ViewGroup)?.removeView(riveView)

        // Reset state
        riveView.layoutParams = FrameLayout.LayoutParams(defaultSizePx, defaultSizePx)
        riveView.setFit(Fit.CONTAIN)
        riveView.setAlignment(Alignment.CENTER)
        riveView.isClickable = true
        riveView.isFocusable = true
        riveView.isFocusableInTouchMode = true

        return riveView
    }

    /**
     * Clears the click listener, tag and map entry so a pooled view cannot fire stale clicks or
     * pass a URL check; once 5 views are pooled, further ones are dropped.
     */
    private fun recycleRiveView(view: RiveAnimationView) {
        view.setOnClickListener(null)
        view.tag = null
        riveItemMap.remove(view)
        if (riveViewPool.size < maxRiveViewPoolSize) {
            riveViewPool.addLast(view)
        }
    }

    /**
     * Places the view fully above the top, at y = -(container height + view height), e.g. -(1920 +
     * 300) = -2220, then drops it to targetY while fading in over 300 ms. Canceling first replaces
     * any running animation on the view.
     */
    private fun animateRiveEnter(riveView: RiveAnimationView, containerHeight: Int, targetY: Float) {
        val safeContainerHeight = maxOf(containerHeight, 1)
        val safeHeight = maxOf(riveView.height, 1)
        val startY = -(safeContainerHeight + safeHeight).toFloat()

        riveView.animate().cancel()
        riveView.translationY = 0f
        riveView.y = startY
        riveView.alpha = 0f
        riveView.visibility = View.VISIBLE
        riveView.animate()
            .y(targetY)
            .alpha(1f)
            .setDuration(300L)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                // The page transition ends once every enter animation has finished
                if (enterAnimationsRemaining > 0) {
                    enterAnimationsRemaining--
                    if (enterAnimationsRemaining == 0) {
                        isPageTransitionRunning = false
                    }
                }
            }
            .start()
    }

    /**
     * Any exception from the view model becomes null, which setRiveBytes logs and ignores.
     */
    private suspend fun loadRiveBytes(url: String): ByteArray? {
        return try {
            XLog.d("Load rive file with cache: $url")
            viewModel.getRiveBytes(url)
        } catch (e: Exception) {
            XLog.e("Failed to load rive file: $url", e)
            null
        }
    }

    /**
     * Fetches on the IO dispatcher, then sets the bytes and runs the completion on the main
     * thread. The completion runs even when the bytes are missing or stale, so an initial load
     * never stays pending. The job belongs to the fragment's lifecycleScope, not the view's.
     */
    private fun loadAndSetRiveBytesIfNeeded(
        riveView: RiveAnimationView,
        config: RiveConfig,
        status: Int?,
        itemCategory: String,
        score: Int?,
        onLoadFinished: (() -> Unit)? = null
    ) {
        lifecycleScope.launch(Dispatchers.IO) {
            val bytes = loadRiveBytes(config.riveUrl)
            withContext(Dispatchers.Main) {
                setRiveBytes(riveView, config, status, itemCategory, score, bytes)
                onLoadFinished?.invoke()
            }
        }
    }

    /**
     * Drops empty results and results for a view whose tag URL changed since the request;
     * otherwise loads the file with the config's artboard and state machine, CONTAIN fit and
     * center alignment, then applies the state inputs. Runtime errors are logged.
     */
    fun setRiveBytes(
        riveView: RiveAnimationView,
        config: RiveConfig,
        status: Int?,
        itemCategory: String,
        score: Int?,
        bytes: ByteArray?
    ) {
        if (bytes == null || bytes.isEmpty()) {
            XLog.e("Rive bytes null or empty for ${config.riveUrl}")
            return
        }

        // Check the view is still bound to the same URL
        if (riveView.tag != config.riveUrl) {
             XLog.d("Rive view tag changed, ignoring bytes for ${config.riveUrl}")
             return
        }

        try {
            riveView.setRiveBytes(
                bytes,
                config.artboardName,
                null,
                config.stateMachineName,
                true,
                true,
                Fit.CONTAIN,
                Alignment.CENTER,
                Loop.AUTO
            )

            updateRiveState(riveView, config, status, itemCategory, score)
            XLog.d("Rive bytes set (cached or downloaded) for ${config.riveUrl}")
        } catch (e: Exception) {
            XLog.e("Error setting rive bytes", e)
        }
    }

    /**
     * Null and unknown statuses fall back to 1, the same value as locked; decorations always
     * arrive with a null status and so get 1, and they receive no star input. Input errors are
     * logged.
     */
    private fun updateRiveState(
        riveView: RiveAnimationView,
        config: RiveConfig,
        status: Int?,
        itemCategory: String,
        score: Int?
    ) {
        try {
            // Map level status to Rive state: 0=锁定, 1=解锁, 2=通关
            val statusValue = when (status) {
                0 -> 1 // Locked
                1 -> 2 // Unlocked
                2 -> 3 // Completed
                else -> 1
            }
            // A fixed machine name is used when the config names none.
            val stateMachineName = config.stateMachineName ?: "State Machine 1"
            riveView.setNumberState(
                stateMachineName,
                "status",
                statusValue.toFloat()
            )

            // Only for levels
            if (TextUtils.equals(itemCategory, "level")) {
                riveView.setNumberState(
                    stateMachineName,
                    "star_num",
                    score?.toFloat() ?: 0f
                )
            }
            XLog.d("Updated Rive state for ${config.riveUrl}: status=$statusValue, score=$score")
        } catch (e: Exception) {
            XLog.e("Error updating rive state", e)
        }
    }

    /**
     * Energy shows its description popup; coin opens the shop instead.
     */
    private fun setupInventoryDescriptionHints() {
        binding.llEnergy.setOnClickListener {
            showInventoryDescription(binding.llEnergy, "energy")
        }
        binding.llCoin.setOnClickListener {
            ShopActivity.start(requireContext())
        }
    }

    /**
     * Missing or blank descriptions fall back to a placeholder text.
     */
    private fun showInventoryDescription(anchor: View, itemCode: String) {
        val description = inventoryDescriptions[itemCode]
            ?.ifBlank { null }
            ?: "暂无说明"

        showInventoryHintPopup(anchor, createInventoryHintView(description))
    }

    /**
     * Replaces any open popup, centers the new one under the anchor using its measured width, 8dp
     * below, and dismisses it after 1.8 s. With a 200 px anchor and a 320 px popup the x offset is
     * -60.
     */
    private fun showInventoryHintPopup(anchor: View, contentView: TextView) {
        dismissInventoryHintPopup()

        val popup = createInventoryHintPopup(contentView).also {
            inventoryHintPopup = it
        }
        val popupWidth = measurePopupWidth(contentView)
        val xOffset = (anchor.width - popupWidth) / 2
        popup.showAsDropDown(anchor, xOffset, dpToPx(8), Gravity.START)
        binding.root.removeCallbacks(dismissInventoryHintRunnable)
        binding.root.postDelayed(dismissInventoryHintRunnable, 1800L)
    }

    private fun dismissInventoryHintPopup() {
        inventoryHintPopup?.dismiss()
        inventoryHintPopup = null
        _binding?.root?.removeCallbacks(dismissInventoryHintRunnable)
    }

    /**
     * Focusable and touchable outside, with a transparent background so outside touches dismiss
     * it; the elevation is 6dp.
     */
    private fun createInventoryHintPopup(contentView: TextView): PopupWindow {
        return PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            elevation = dpToPx(6).toFloat()
        }
    }

    /**
     * White 13sp text, at most two lines ending in an ellipsis, no wider than the screen minus
     * 56dp.
     */
    private fun createInventoryHintView(description: String): TextView {
        return TextView(requireContext()).apply {
            text = description
            setTextColor(Color.WHITE)
            textSize = 13f
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            setLineSpacing(0f, 1.1f)
            maxWidth = resources.displayMetrics.widthPixels - dpToPx(56)
            setPadding(dpToPx(14), dpToPx(10), dpToPx(14), dpToPx(10))
            setBackgroundResource(R.drawable.bg_game_inventory_tip)
        }
    }

    /**
     * Measures before showing, with at most the screen width minus 32dp and unbounded height,
     * because the view has not been laid out yet.
     */
    private fun measurePopupWidth(contentView: View): Int {
        val parentWidth = resources.displayMetrics.widthPixels - dpToPx(32)
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return contentView.measuredWidth
    }

    /**
     * Rounds to the nearest pixel; 14dp at density 2.75 is 38.5, which rounds to 39.
     */
    private fun dpToPx(value: Int): Int {
        return (value * resources.displayMetrics.density).roundToInt()
    }

    /**
     * Descriptions are rebuilt from scratch, so items missing from the list lose theirs. Counters
     * change only for energy and coin, and a missing item keeps its old count text.
     */
    fun updateInventoryUI(items: List<com.cytavio.torsarex.network.dto.InventoryItemVO>) {
        // Update inventory descriptions
        inventoryDescriptions.clear()
        items.forEach { item ->
            inventoryDescriptions[item.itemCode] = item.description
        }

        items.forEach { item ->
            when (item.itemCode) {
                "energy" -> {
                    binding.tvEnergy.text = item.quantity.toString()
                }
                "coin" -> binding.tvCoin.text = item.quantity.toString()
            }
        }
    }

    /**
     * Skips when detached or destroyed, since it runs from a post that may arrive late; queues the
     * header guides in a fixed order with lazily read targets.
     */
    private fun showGameGuides() {
        if (!isAdded || _binding == null) return
        guideController.enqueue(GuideType.GAME_CHAPTER_SELECTION) { binding.llChapterSelect }
        guideController.enqueue(GuideType.GAME_PUNCHCARD_CALENDAR) { binding.llClockIn }
        guideController.enqueue(GuideType.GAME_ENERGY) { binding.llEnergy }
        guideController.enqueue(GuideType.GAME_SHOP) { binding.llCoin }
        guideController.enqueue(GuideType.GAME_COMMON_EXPRESSIONS) { binding.tvTitle }
    }

    /**
     * A dialog that is already showing just gets its list replaced. Otherwise a full-screen
     * translucent dialog is built whose background points an arrow at the chapter entry; spacing,
     * arrow bounce, glow, list, ability click and drag are set up before it shows. Dismissing
     * clears its guides, stops the animations and closes the ability dialog.
     */
    internal fun showChapterDialog(chapters: List<GameChapter>) {
        val context = requireContext()

        // 如果已存在 dialog 且正在显示，则直接更新数据
        chapterDialog?.let {
            if (it.isShowing) {
                // 更新数据
                chapterAdapter?.let { adapter ->
                    adapter.chapters.clear()
                    adapter.chapters.addAll(chapters)
                    adapter.notifyDataSetChanged()
                }
                return
            }
        }

        val dialog = android.app.Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        val dialogBinding = DialogChapterSelectBinding.inflate(layoutInflater)
        // Guide manager scoped to this dialog's root; the dismiss listener clears it.
        val chapterGuideManager = ChatFeatureGuideManager(context) { dialogBinding.root }
        dialog.setContentView(dialogBinding.root)

        val density = dialogBinding.root.resources.displayMetrics.density

        // 获取章节选择入口在窗口中的位置
        val loc = IntArray(2)
        binding.llChapterSelect.getLocationInWindow(loc)

        // 箭头底部 Y 坐标（窗口坐标：Y 顶部 + 高度 + 轻微偏移）
        val targetY = loc[1] + binding.llChapterSelect.height + (density * 4f).toInt()
        // 箭头中心 X 坐标（窗口坐标：X 左边 + 宽度的一半）
        val targetX = loc[0] + binding.llChapterSelect.width / 2

        // 箭头尺寸定义
        val arrowWidth = density * 20f
        val arrowHeight = density * 12f
        val arrowRadius = density * 16f

        setupDialogWindow(dialog, dialogBinding, targetX, targetY, arrowWidth, arrowHeight, arrowRadius)
        adjustChapterDialogVerticalSpacing(dialogBinding)
        val arrowAnimator = startArrowAnimation(dialogBinding, density)

        // 设置 Glow 渐变背景
        val glowControls = setupGlowAnimations(dialogBinding, density)

        val adapter = GameChapterAdapter()

        setupChapterRecyclerView(dialog, dialogBinding, adapter, targetX, targetY, arrowWidth, arrowHeight, arrowRadius)

        setupChapterAbilityClick(dialogBinding, adapter, chapters)

        setupChapterDragLogic(dialog, dialogBinding, adapter, glowControls)

        dialog.setOnDismissListener {
            chapterGuideManager.clear()
            arrowAnimator.cancel()
            dialogBinding.ivArrow.translationY = 0f
            glowControls.cancelAll()
            chapterAbilityDialog?.dismiss()
        }

        // Items are filled after every listener is attached, so the first layout already runs
        // updateChapterScale.
        adapter.chapters.clear()
        adapter.chapters.addAll(chapters)
        adapter.notifyDataSetChanged()

        chapterAdapter = adapter
        chapterDialog = dialog
        dialog.show()
        // Guides wait for the dialog's first layout, so their target views have positions.
        dialogBinding.root.post {
            showChapterDialogGuides(chapterGuideManager, dialogBinding)
        }
    }

    private fun showChapterDialogGuides(
        chapterGuideManager: ChatFeatureGuideManager,
        dialogBinding: DialogChapterSelectBinding
    ) {
        chapterGuideManager.enqueue(GuideType.GAME_CHAPTER_ABILITY) { dialogBinding.tvSelect }
        chapterGuideManager.enqueue(GuideType.GAME_CHAPTER_DRAG_SOURCE) { dialogBinding.rvChapters }
        chapterGuideManager.enqueue(GuideType.GAME_CHAPTER_DROP_TARGET) { dialogBinding.viewSelectChapterArea }
    }

    /**
     * Chooses top margins from the height left after the root's top padding, a fixed 252dp content
     * block and the bottom reserve (padding, 16dp and the navigation bar): enough room gives the
     * preferred set, too little gives the compact set, and anything in between is interpolated.
     */
    private fun adjustChapterDialogVerticalSpacing(dialogBinding: DialogChapterSelectBinding) {
        val preferredSpacing = ChapterDialogMargins(
            titleTop = dpToPx(50),
            selectAreaTop = dpToPx(100),
            arrowTop = dpToPx(70),
            chapterListTop = dpToPx(70)
        )
        val compactSpacing = ChapterDialogMargins(
            titleTop = dpToPx(24),
            selectAreaTop = dpToPx(44),
            arrowTop = dpToPx(24),
            chapterListTop = dpToPx(20)
        )
        val contentHeight = dpToPx(252)
        val bottomReserve = dialogBinding.root.paddingBottom + dpToPx(16) + getNavigationBarHeight()
        val availableHeight = resources.displayMetrics.heightPixels - dialogBinding.root.paddingTop - contentHeight - bottomReserve
        val margins = resolveChapterDialogMargins(preferredSpacing, compactSpacing, availableHeight)

        updateTopMargin(dialogBinding.tvSelect, margins.titleTop)
        updateTopMargin(dialogBinding.viewSelectChapterArea, margins.selectAreaTop)
        updateTopMargin(dialogBinding.ivArrow, margins.arrowTop)
        updateTopMargin(dialogBinding.rvChapters, margins.chapterListTop)
    }

    /**
     * Skips reassignment when the margin is unchanged, avoiding a needless layout request.
     */
    private fun updateTopMargin(view: View, topMargin: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (params.topMargin == topMargin) return
        params.topMargin = topMargin
        view.layoutParams = params
    }

    /**
     * Bounces the arrow 14dp up and back every 1.5 s, repeating until the dismiss listener cancels
     * it.
     */
    private fun startArrowAnimation(dialogBinding: DialogChapterSelectBinding, density: Float): ObjectAnimator {
        return ObjectAnimator.ofFloat(dialogBinding.ivArrow, View.TRANSLATION_Y, 0f, -(14f * density)).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    /**
     * Builds the glow helpers around shared Ref holders so every lambda and the returned controls
     * see the same animators and levels; the base level starts at 0.18.
     */
    private fun setupGlowAnimations(dialogBinding: DialogChapterSelectBinding, density: Float): GlowAnimationControls {
        val glowView = dialogBinding.viewSelectChapterGlow
        val minGlowHeight = (6f * density).roundToInt()
        val breathAnimator = Ref.ObjectRef<ValueAnimator?>()
        val holdAnimator = Ref.ObjectRef<ValueAnimator?>()
        val recoverAnimator = Ref.ObjectRef<ValueAnimator?>()
        val baseGlowLevel = Ref.FloatRef().apply { element = 0.18f }
        val overlayGlowLevel = Ref.FloatRef()
        glowView.setCornerRadius(20f * density)
        glowView.setMinGlowHeight(minGlowHeight)

        val idleGlowAlpha = 0.18f
        val peakGlowAlpha = 0.6f

        val updateBaseGlow = BaseGlowUpdater(baseGlowLevel, glowView)
        val updateOverlayGlow = OverlayGlowUpdater(overlayGlowLevel, glowView)
        // Idle breathing of the base glow
        val startGlowBreath = GlowBreathStarter(breathAnimator, updateOverlayGlow, idleGlowAlpha, peakGlowAlpha, updateBaseGlow)
        // Fades the overlay glow back out
        val startGlowRecover = GlowRecoverStarter(recoverAnimator, holdAnimator, overlayGlowLevel, updateOverlayGlow)
        // Animates the overlay glow while a chapter is held over the select area
        val startGlowHold = GlowHoldStarter(holdAnimator, recoverAnimator, updateOverlayGlow)

        // The maximum glow height is 84% of the select area, known only after layout; a 200 px
        // area allows 168 px. The idle base level, a zero overlay and the breathing start in the
        // same post.
        dialogBinding.viewSelectChapterArea.post {
            glowView.setMaxGlowHeight((dialogBinding.viewSelectChapterArea.height * 0.84f).roundToInt())
            updateBaseGlow(idleGlowAlpha)
            updateOverlayGlow(0f)
            startGlowBreath()
        }

        return GlowAnimationControls(
            breathAnimator.element,
            holdAnimator.element,
            recoverAnimator.element,
            startGlowRecover,
            GlowHoldAdapter(startGlowHold),
            GlowResetAction(breathAnimator, holdAnimator, recoverAnimator, updateBaseGlow, idleGlowAlpha, updateOverlayGlow)
        )
    }

    /**
     * Linear interpolation between the compact and preferred totals. If the available height sits
     * halfway between them, progress is 0.5 and titleTop at density 1 becomes lerp(24, 50) = 37.
     */
    private fun resolveChapterDialogMargins(
        preferred: ChapterDialogMargins,
        compact: ChapterDialogMargins,
        availableHeight: Int
    ): ChapterDialogMargins {
        if (availableHeight >= preferred.total()) return preferred
        if (availableHeight <= compact.total()) return compact

        val progress = (availableHeight - compact.total()).toFloat() / (preferred.total() - compact.total())
        fun lerp(start: Int, end: Int): Int = (start + (end - start) * progress).roundToInt()

        return ChapterDialogMargins(
            titleTop = lerp(compact.titleTop, preferred.titleTop),
            selectAreaTop = lerp(compact.selectAreaTop, preferred.selectAreaTop),
            arrowTop = lerp(compact.arrowTop, preferred.arrowTop),
            chapterListTop = lerp(compact.chapterListTop, preferred.chapterListTop)
        )
    }

    /**
     * Horizontal list whose selection state lives in Ref holders shared by the scroll listener and
     * the layout callback: the last centered position, the last scroll dx, whether the title
     * animation runs, and a queued position. After each layout it rescales the items and reports
     * the centered one.
     */
    private fun setupChapterRecyclerView(
        dialog: android.app.Dialog,
        dialogBinding: DialogChapterSelectBinding,
        adapter: GameChapterAdapter,
        targetX: Int,
        targetY: Int,
        arrowWidth: Float,
        arrowHeight: Float,
        arrowRadius: Float
    ) {
        val density = dialogBinding.root.resources.displayMetrics.density
        val lastCenterPosition = Ref.IntRef().apply { element = RecyclerView.NO_POSITION }
        val lastScrollDx = Ref.IntRef()
        val tvSelectAnimRunning = Ref.BooleanRef()
        val pendingCenterPosition = Ref.ObjectRef<Int?>()

        dialogBinding.rvChapters.apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
            // Prevents stacking a second decoration if the same list is set up again.
            if (itemDecorationCount == 0) {
                addItemDecoration(ChapterItemDecoration(density))
            }
            addOnScrollListener(ChapterScrollListener(
                lastScrollDx, this@GameFragment, adapter, dialogBinding, targetX, targetY,
                arrowWidth, arrowHeight, arrowRadius, lastCenterPosition, tvSelectAnimRunning,
                pendingCenterPosition, density
            ))
            // Runs after every layout, including the ones triggered by cover size changes in
            // updateChapterScale; posting lets the layout pass finish first.
            addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                post {
                    updateChapterScale(this, ChapterSelectionLambda(
                        this@GameFragment, adapter, dialogBinding, targetX, targetY, arrowWidth,
                        arrowHeight, arrowRadius, lastCenterPosition, tvSelectAnimRunning,
                        pendingCenterPosition, lastScrollDx, density
                    ))
                }
            }
        }

        // Created once; attachToRecyclerView moves it from any previous list to this one.
        if (chapterSnapHelper == null) {
            chapterSnapHelper = ChapterSnapHelper()
        }
        chapterSnapHelper?.attachToRecyclerView(dialogBinding.rvChapters)
    }

    private fun setupChapterAbilityClick(
        dialogBinding: DialogChapterSelectBinding,
        adapter: GameChapterAdapter,
        chapters: List<GameChapter>
    ) {
        dialogBinding.tvSelect.setOnClickListener(OptionClickListener(3, this, dialogBinding, adapter, chapters))
    }

    /**
     * The snapped item's chapter, or null when nothing is snapped or the adapter has no chapter at
     * that position.
     */
    private fun resolveCurrentChapter(
        dialogBinding: DialogChapterSelectBinding,
        adapter: GameChapterAdapter
    ): GameChapter? {
        val position = resolveCurrentChapterPosition(dialogBinding.rvChapters) ?: return null
        return adapter.getChapter(position)
    }

    /**
     * Null when the layout manager is not linear, no snap helper exists, or the snap view has no
     * adapter position.
     */
    fun resolveCurrentChapterPosition(recyclerView: RecyclerView): Int? {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return null
        val snapView = chapterSnapHelper?.findSnapView(layoutManager) ?: return null
        return recyclerView.getChildAdapterPosition(snapView).takeIf { it != RecyclerView.NO_POSITION }
    }

    /**
     * The window fills the screen with a transparent background; the visible panel is drawn by the
     * custom background from the arrow base down, and the top padding pushes content past the
     * arrow plus 16dp. At density 3 with targetY 300, padding = 300 + 36 + 48 = 384.
     */
    private fun setupDialogWindow(
        dialog: android.app.Dialog,
        dialogBinding: DialogChapterSelectBinding,
        targetX: Int,
        targetY: Int,
        arrowWidth: Float,
        arrowHeight: Float,
        arrowRadius: Float
    ) {
        val density = dialogBinding.root.resources.displayMetrics.density
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.window?.setLayout(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT
        )
        // 允许窗口布局超出屏幕限制
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // 确保 Dialog 居中
        dialog.window?.setGravity(android.view.Gravity.CENTER)

        // Dialog 容器设为全屏透明，真实的内容窗口通过 Padding 和 Background 来实现

        // 设置内边距，预留出箭头的位置
        val paddingTop = (targetY + arrowHeight).toInt() + (density * 16f).toInt()
        dialogBinding.root.setPadding(
            dialogBinding.root.paddingLeft,
            paddingTop,
            dialogBinding.root.paddingRight,
            dialogBinding.root.paddingBottom
        )

        // 设置背景
        dialogBinding.root.background = createChapterDialogBackground(
            targetX, targetY, arrowWidth, arrowHeight, arrowRadius
        )

        // 点击弹窗外部（即透明区域）关闭
        dialogBinding.root.setOnTouchListener(DialogTouchListener(dialog, targetY))
    }

    /**
     * Draws one path: a rectangle with rounded top corners from the arrow base to the bottom, plus
     * a triangle whose tip is at (targetX, targetY). The path is rebuilt in setBounds, so it
     * follows the view's size; bounds ending at or above the arrow base draw nothing.
     */
    private fun createChapterDialogBackground(
        targetX: Int,
        targetY: Int,
        arrowWidth: Float,
        arrowHeight: Float,
        arrowRadius: Float
    ): Drawable {
        return object : Drawable() {
            private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(requireContext(), R.color.game_overlay_strong)
                style = Paint.Style.FILL
            }
            private val bgPath = Path()

            override fun draw(canvas: Canvas) {
                canvas.drawPath(bgPath, bgPaint)
            }

            /**
             * Alpha and color filter both act on the single fill paint.
             */
            override fun setAlpha(alpha: Int) { bgPaint.alpha = alpha }
            override fun setColorFilter(colorFilter: ColorFilter?) { bgPaint.colorFilter = colorFilter }
            override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

            override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
                super.setBounds(left, top, right, bottom)
                bgPath.reset()

                // 弹窗区域：从箭头底边开始向下
                val rectTop = targetY + arrowHeight
                val rectBottom = bottom.toFloat()
                val rectRight = right.toFloat()
                val rectLeft = left.toFloat()

                // 绘制顶部带圆角的矩形
                if (rectBottom > rectTop) {
                    // Radii come in pairs for top-left, top-right, bottom-right and bottom-left;
                    // only the top two corners are rounded.
                    val radii = floatArrayOf(arrowRadius, arrowRadius, arrowRadius, arrowRadius, 0f, 0f, 0f, 0f)
                    bgPath.addRoundRect(RectF(rectLeft, rectTop, rectRight, rectBottom), radii, Path.Direction.CW)

                    // 绘制指向入口图标的箭头（朝上）
                    bgPath.moveTo(targetX - arrowWidth / 2f, rectTop) // 箭头底边左
                    bgPath.lineTo(targetX.toFloat(), targetY.toFloat()) // 箭头顶点
                    bgPath.lineTo(targetX + arrowWidth / 2f, rectTop) // 箭头底边右
                    bgPath.close()
                }
            }
        }
    }

    /**
     * Only one ability dialog exists at a time: the previous one is dismissed first. Full-screen
     * layout and centering are applied once the dialog shows. An empty or unparseable ability list
     * shows the empty view instead of the list.
     */
    private fun showChapterAbilityDialog(chapter: GameChapter) {
        chapterAbilityDialog?.dismiss()

        val context = requireContext()
        val dialog = android.app.Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        val dialogBinding = DialogChapterAbilityBinding.inflate(layoutInflater)
        val abilities = parseChapterAbilities(chapter.extraJson)
        val adapter = ChapterAbilityAdapter()

        dialog.setContentView(dialogBinding.root)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.setOnShowListener {
            dialog.window?.setLayout(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
            dialog.window?.setGravity(Gravity.CENTER)
        }

        dialogBinding.tvChapterName.text = chapter.name
        dialogBinding.rvAbilities.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        dialogBinding.tvEmpty.visibility = if (abilities.isEmpty()) View.VISIBLE else View.GONE
        dialogBinding.rvAbilities.visibility = if (abilities.isEmpty()) View.GONE else View.VISIBLE
        dialogBinding.btnClose.setOnClickListener { dialog.dismiss() }

        dialog.setOnDismissListener {
            chapterAbilityDialog = null
        }

        adapter.submitList(abilities)
        chapterAbilityDialog = dialog
        dialog.show()
    }

    /**
     * Blank JSON and parse errors both give an empty list; JSON that parses to null is turned into
     * an empty list by orEmpty.
     */
    private fun parseChapterAbilities(extraJson: String?): List<GameChapterAbility> {
        if (extraJson.isNullOrBlank()) return emptyList()
        return runCatching {
            val type = object : TypeToken<List<GameChapterAbility>>() {}.type
            gson.fromJson<List<GameChapterAbility>>(extraJson, type)
        }.getOrElse {
            XLog.e("解析章节能力点失败: ${it.message}")
            emptyList()
        }.orEmpty()
    }

    /**
     * The fling threshold is four times the platform minimum fling velocity; the drag listener
     * receives it along with the dialog and the glow controls.
     */
    private fun setupChapterDragLogic(
        dialog: android.app.Dialog,
        dialogBinding: DialogChapterSelectBinding,
        adapter: GameChapterAdapter,
        glowControls: GlowAnimationControls
    ) {
        val context = dialogBinding.root.context
        val rvFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity * 4

        dialogBinding.rvChapters.addOnItemTouchListener(ChapterDragTouchListener(
            context, dialogBinding, adapter, this, glowControls,
            rvFlingVelocity, dialog
        ))
    }

    /**
     * Compares raw screen coordinates with the area's on-screen bounds, edges included.
     */
    fun isInSelectArea(selectArea: View, currentRawX: Float, currentRawY: Float): Boolean {
        val loc = IntArray(2)
        selectArea.getLocationOnScreen(loc)
        return currentRawX in loc[0].toFloat()..(loc[0].toFloat() + selectArea.width.toFloat()) &&
            currentRawY in loc[1].toFloat()..(loc[1].toFloat() + selectArea.height.toFloat())
    }

    /**
     * Tags the item so updateChapterScale leaves its scale alone, then over 220 ms moves it so its
     * center, taken as that of a 150x80dp box, lands on the select area's center. At the same time
     * the item resizes from its current params to 150x80dp and its cover to 100x60dp with a zero
     * start margin.
     */
    fun moveToSelectArea(dialog: android.app.Dialog, view: View, selectArea: View, chapter: GameChapter?) {
        view.setTag(R.id.view_select_chapter_area, true)
        XLog.d("moveToSelectArea: 开始移动动画，isDraggingChapterItem = $isDraggingChapterItem")
        val origin = IntArray(2)
        val target = IntArray(2)
        view.getLocationOnScreen(origin)
        selectArea.getLocationOnScreen(target)

        val density = view.resources.displayMetrics.density
        val originWidth = (150f * density).roundToInt()
        val originHeight = (80f * density).roundToInt()
        val targetWidth = (100f * density).roundToInt()
        val targetHeight = (60f * density).roundToInt()

        val originLp = view.layoutParams
        val originRealWidth = originLp.width
        val originRealHeight = originLp.height

        val targetCenterX = target[0] + selectArea.width / 2f
        val targetCenterY = target[1] + selectArea.height / 2f
        val originCenterX = origin[0] + originWidth / 2f
        val originCenterY = origin[1] + originHeight / 2f
        // At density 3, with the target center at 540 and the item's left at 100, the origin
        // center is 100 + 225 = 325, so dx = 215.
        val dx = targetCenterX - originCenterX
        val dy = targetCenterY - originCenterY

        val coverIv = view.findViewById<android.widget.ImageView>(R.id.iv_cover)
        val coverLp = coverIv?.layoutParams

        // Without a cover view the cover resizing is skipped; the start sizes then default to the
        // target sizes.
        val coverStartW = coverLp?.width ?: targetWidth
        val coverStartH = coverLp?.height ?: targetHeight

        val coverStartMarginStart = if (coverLp is ViewGroup.MarginLayoutParams) coverLp.marginStart else 0

        // 1. 主视图位移动画 (ChapterLayout)
        view.animate()
            .translationX(view.translationX + dx)
            .translationY(view.translationY + dy)
            .rotation(0f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(220)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()

        // 2. 章节布局与封面尺寸动画
        val animator = android.animation.ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 220
        animator.addUpdateListener { valueAnimator ->
            val fraction = valueAnimator.animatedFraction

            // ChapterLayout 尺寸变化
            val lp = view.layoutParams
            lp.width = (originRealWidth + (originWidth - originRealWidth) * fraction).roundToInt()
            lp.height = (originRealHeight + (originHeight - originRealHeight) * fraction).roundToInt()
            view.requestLayout()

            // 封面尺寸变化
            if (coverLp != null) {
                coverLp.width = (coverStartW + (targetWidth - coverStartW) * fraction).roundToInt()
                coverLp.height = (coverStartH + (targetHeight - coverStartH) * fraction).roundToInt()

                if (coverLp is ViewGroup.MarginLayoutParams) {
                    val startMarginStart = coverStartMarginStart
                    val endMarginStart = 0
                    coverLp.marginStart = (startMarginStart + (endMarginStart - startMarginStart) * fraction).roundToInt()
                }

                // Reassigned so the cover lays out with the interpolated size and margin.
                coverIv?.layoutParams = coverLp
            }
        }

        // 无论是拖动还是滚动触发的吸附，都在动画结束后切换章节
        animator.addListener(MoveToSelectAreaListener(view, selectArea, this, dialog, chapter))
        animator.start()
    }

    /**
     * Cancels a running fade-out, shows the overlay fully opaque and hides the game container
     * until bindGameContent makes it visible again.
     */
    internal fun showInitialPageLoading() {
        binding.gameLoadingOverlay.animate().cancel()
        binding.gameLoadingOverlay.alpha = 1f
        binding.gameLoadingOverlay.visibility = View.VISIBLE
        binding.flGameContainer.visibility = View.INVISIBLE
    }

    /**
     * Looks up the platform's navigation_bar_height dimension by name; returns 0 when it is not
     * found.
     */
    private fun getNavigationBarHeight(): Int {
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * Two chained animations: the old title shrinks, fades and slides for 300 ms, then the text is
     * swapped and the new title grows in from the opposite side for 180 ms before onEnd runs. The
     * travel distance is the title width, at least 80dp.
     */
    internal fun animateChapterTitle(
        tvSelect: TextView,
        newName: String,
        scrollDx: Int,
        density: Float,
        onEnd: () -> Unit
    ) {
        // The old title leaves opposite to the scroll direction, the new one enters from the other side
        val direction = if (scrollDx > 0) -1f else 1f
        val travelDistance = tvSelect.width.coerceAtLeast((80f * density).toInt()).toFloat()

        // Cancels a running title animation before starting a new one.
        tvSelect.animate().cancel()

        tvSelect.animate()
            .translationX(direction * travelDistance)
            .scaleX(0f)
            .scaleY(0f)
            .alpha(0f)
            .setDuration(300)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                tvSelect.text = newName

                // Reset properties for new item
                tvSelect.translationX = -direction * travelDistance
                tvSelect.scaleX = 0f
                tvSelect.scaleY = 0f
                tvSelect.alpha = 0f

                tvSelect.animate()
                    .translationX(0f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(180)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .withEndAction {
                        onEnd()
                    }
                    .start()
            }
            .start()
    }

    /**
     * For each child not moving to the select area: scales it from 1.18 at the center down to 0.88
     * at the edges, picks the nearest resting child as the center and reports its adapter
     * position, then shows the status text and raises elevation for that child and enlarges its
     * cover through layout params. With width 1000 and a child centered at 750, the distance is
     * 250 and the scale 1.18 - 0.5 * 0.30 = 1.03.
     */
    fun updateChapterScale(recyclerView: RecyclerView, onCenterChanged: ((Int) -> Unit)? = null) {
        val centerX = recyclerView.width / 2f
        // Returns while the list is unmeasured, so the distance is never divided by a zero center.
        if (centerX <= 0) return
        var minDistance = Float.MAX_VALUE
        var centerView: View? = null
        val childCount = recyclerView.childCount

        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i) ?: continue
            val isMoveToSelectArea = child.getTag(R.id.view_select_chapter_area) as? Boolean == true
            if (isMoveToSelectArea) {
                child.scaleX = 1f
                child.scaleY = 1f
                continue
            }

            val itemCenterX = (child.left + child.right) / 2f
            val distance = abs(centerX - itemCenterX)

            val scale = 1.18f - distance / centerX * (1.18f - 0.88f)
            val safeScale = min(1.18f, max(0.88f, scale))
            child.scaleX = safeScale
            child.scaleY = safeScale

            // Children translated by more than 1 px are being dragged or animated and cannot
            // become the center.
            val isDraggingOrAnimating = abs(child.translationY) > 1f || abs(child.translationX) > 1f
            if (!isDraggingOrAnimating) {
                if (distance < minDistance) {
                    minDistance = distance
                    centerView = child
                }
            }
        }

        centerView?.let {
            // The position may be RecyclerView.NO_POSITION for a child being removed; it is passed
            // on unchanged.
            val centerPos = recyclerView.getChildAdapterPosition(it)
            onCenterChanged?.invoke(centerPos)
        }

        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i) ?: continue
            val statusTv = child.findViewById<TextView>(R.id.tv_chapter_status)
            val isMoveToSelectArea = child.getTag(R.id.view_select_chapter_area) as? Boolean == true

            if (isMoveToSelectArea) {
                statusTv?.visibility = View.VISIBLE
                child.translationZ = 2f
            } else {
                statusTv?.visibility = if (child == centerView) View.VISIBLE else View.INVISIBLE
                child.translationZ = if (child == centerView) 1f else 0f

                val cover = child.findViewById<android.widget.ImageView>(R.id.iv_cover)
                if (cover != null) {
                    // Store original layout params to avoid accumulation errors
                    val tag = cover.getTag(R.id.iv_cover) as? IntArray
                    // The cover's original size and margin are stored once per view in a tag, so
                    // every pass scales from them instead of compounding; a recycled view keeps
                    // the values from its first pass.
                    val originalSize: IntArray
                    if (tag == null) {
                        originalSize = intArrayOf(
                            cover.layoutParams.width,
                            cover.layoutParams.height,
                            if (cover.layoutParams is ViewGroup.MarginLayoutParams) (cover.layoutParams as ViewGroup.MarginLayoutParams).marginStart else 0
                        )
                        cover.setTag(R.id.iv_cover, originalSize)
                    } else {
                        originalSize = tag
                    }

                    val itemCenterX = (child.left + child.right) / 2f
                    val distance = abs(centerX - itemCenterX)

                    // Normalized factor: 1.0 at center, 0.0 at edges
                    val factor = 1f - min(1f, distance / centerX)

                    // Base scale: 1.0 at edges, 2.2 at center (1.0 + 1.2)
                    val baseScale = 1f + factor * 1.2f

                    // Apply scale
                    val lp = cover.layoutParams
                    val applied = Triple(lp.width, lp.height, (lp as? ViewGroup.MarginLayoutParams)?.marginStart)
                    // Factor 0.5 gives scale 1.6, so a 100 px original cover becomes 160 px; at
                    // the exact center it becomes 220 px.
                    lp.width = (originalSize[0] * baseScale).roundToInt()
                    lp.height = (originalSize[1] * baseScale).roundToInt()

                    // Move the start margin toward the shifted position as the item nears the center
                    if (lp is ViewGroup.MarginLayoutParams) {
                        val density = cover.resources.displayMetrics.density
                        val maxShiftPx = -15f * density // Margin at the center

                        // Interpolation from the original margin (edges) to maxShiftPx (center)
                        lp.marginStart = (originalSize[2] + (maxShiftPx - originalSize[2]) * factor).roundToInt()
                    }

                    // Reassigned only when the size or margin changed: this runs after every
                    // layout of the list, so an unconditional reassignment would relayout forever.
                    if (applied != Triple(lp.width, lp.height, (lp as? ViewGroup.MarginLayoutParams)?.marginStart)) {
                        cover.layoutParams = lp
                    }

                    // Ensure no view scale is applied on the ImageView itself (only layout params)
                    cover.scaleX = 1f
                    cover.scaleY = 1f
                }
            }
        }
    }

    // Glide 背景加载与尺寸裁剪
    fun updateDialogBackground(
        view: View,
        chapter: GameChapter?,
        targetX: Int,
        targetY: Int,
        arrowWidth: Float,
        arrowHeight: Float,
        arrowRadius: Float
    ) {
        // Uses the chapter's locked icon as the image; no chapter or no URL leaves the background
        // unchanged.
        val url = chapter?.iconLockedUrl
        if (url.isNullOrEmpty()) return

        // Loads a bitmap into DialogBackgroundTarget with the arrow geometry; Glide.with(view)
        // ties the request to that view.
        Glide.with(view)
            .asBitmap()
            .load(url)
            .into(
                DialogBackgroundTarget(
                    view, targetY, arrowHeight, arrowRadius, targetX, arrowWidth, this
                )
            )
    }

    /**
     * Returned by setupGlowAnimations: the three animators, the recover and hold starters passed
     * to the drag listener, and cancelAll, which the chapter dialog's dismiss listener calls.
     */
    class GlowAnimationControls(
        val breath: ValueAnimator?,
        val hold: ValueAnimator?,
        val recover: ValueAnimator?,
        val startRecover: () -> Unit,
        val startHold: (Float, Float) -> Unit,
        val cancelAll: () -> Unit
    )

    /**
     * Static helpers reached from listener classes; each receives the fragment, dialog or shared
     * state as arguments.
     */
    companion object {
        /** A touch on the chapter dialog's transparent area above the arrow tip closes it. */
        @JvmStatic
        fun onDialogWindowTouch(targetY: Int, dialog: Dialog, view: View, event: MotionEvent): Boolean {
            // Only ACTION_DOWN is checked; touches at or below the tip return false and reach the
            // panel's children.
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (event.y < targetY) { // 只有点击箭头上部才关闭
                    dialog.dismiss()
                    return true
                }
            }
            return false
        }

        /** The chapter name's tap: the snapped chapter's abilities. */
        @JvmStatic
        fun handleChapterSelectClick(
            fragment: GameFragment,
            dialogBinding: DialogChapterSelectBinding,
            adapter: GameChapterAdapter,
            chapters: List<GameChapter>,
            view: View
        ) {
            // Falls back to the first chapter when nothing is snapped; an empty list opens
            // nothing.
            val chapter = fragment.resolveCurrentChapter(dialogBinding, adapter) ?: chapters.firstOrNull()
            if (chapter != null) {
                fragment.showChapterAbilityDialog(chapter)
            }
        }

        /**
         * Shows the centered chapter's name; while the title animates, the newest position is
         * queued.
         */
        @JvmStatic
        fun updateChapterTitle(
            dialogBinding: DialogChapterSelectBinding,
            adapter: GameChapterAdapter,
            lastCenterPosition: Ref.IntRef,
            tvSelectAnimRunning: Ref.BooleanRef,
            pendingCenterPosition: Ref.ObjectRef<Int?>,
            fragment: GameFragment,
            lastScrollDx: Ref.IntRef,
            density: Float,
            position: Int,
            animate: Boolean
        ) {
            val tvSelect = dialogBinding.tvSelect
            // Positions without a chapter, including NO_POSITION, are ignored.
            val name = adapter.getChapter(position)?.name ?: return
            // Already showing this position's name, so nothing changes.
            if (position == lastCenterPosition.element && tvSelect.text == name) return
            // Only the latest queued position is kept; earlier ones are overwritten.
            if (tvSelectAnimRunning.element) {
                pendingCenterPosition.element = position
                return
            }
            pendingCenterPosition.element = null
            // The very first title, with last position -1, and non-animated calls are set directly
            // without animation.
            if (lastCenterPosition.element != -1 && animate) {
                tvSelectAnimRunning.element = true
                // ChapterTitleUpdater runs when the title animation ends and receives the same
                // shared state and the new position.
                fragment.animateChapterTitle(
                    tvSelect, name, lastScrollDx.element, density,
                    ChapterTitleUpdater(
                        tvSelectAnimRunning, lastCenterPosition, position, pendingCenterPosition,
                        dialogBinding, adapter, fragment, lastScrollDx, density
                    )
                )
                return
            }
            tvSelect.text = name
            lastCenterPosition.element = position
        }
    }
}
