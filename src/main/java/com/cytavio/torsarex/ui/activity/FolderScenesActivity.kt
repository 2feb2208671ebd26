/*
 * Shows one folder's contents as two tabs, a list of scenes and a list of image writings, and
 * routes taps to camera, detail, editor and email screens. Three view models feed it through flows
 * collected in onCreate, and each collector redraws the tab counts and, for the visible tab only,
 * the visibility of the shared empty layout and refresh spinner. The isImageWritingTab flag is the
 * shared state every handler checks, and it changes only through selectContentTab. Creating a
 * writing first asks the availability view model to check, then opens either a fresh editor or a
 * saved local draft for this folder.
 */
package com.cytavio.torsarex.ui.activity

import analytics.AnalyticsTracker
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.UiHelpers
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.cytavio.torsarex.R
import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.databinding.ActivityFolderScenesBinding
import com.cytavio.torsarex.model.ImageWritingLocalDraft
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingMode
import com.cytavio.torsarex.repository.ImageWritingDraftStore
import com.cytavio.torsarex.ui.adapter.FolderSceneAdapter
import com.cytavio.torsarex.ui.adapter.ImageWritingAdapter
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.util.SharedCacheHolder
import com.cytavio.torsarex.viewmodel.FolderScenesViewModel
import com.cytavio.torsarex.viewmodel.ImageWritingCreateAvailabilityViewModel
import com.cytavio.torsarex.viewmodel.ImageWritingListViewModel
import kotlinx.coroutines.launch
import java.util.UUID

class FolderScenesActivity : BaseActivity() {

    private lateinit var binding: ActivityFolderScenesBinding
    /**
     * Zero doubles as "missing", since readIntentData falls back to 0 when the extra is absent and
     * validateFolderId rejects it.
     */
    private var folderId: Long = 0
    private var folderName: String = ""
    private lateinit var folderSceneAdapter: FolderSceneAdapter
    private lateinit var imageWritingAdapter: ImageWritingAdapter
    /**
     * Which tab is showing; scene and writing load callbacks consult it so that only the visible
     * tab drives the shared empty layout and spinner.
     */
    private var isImageWritingTab = false
    /**
     * Set from the intent; setupTabs uses it to switch straight to the writings tab, and onCreate
     * uses it to skip a duplicate writings load.
     */
    private var shouldOpenImageWritingTab = false
    private val viewModel: FolderScenesViewModel by viewModels()
    private val imageWritingViewModel: ImageWritingListViewModel by viewModels()
    private val imageWritingCreateAvailabilityViewModel: ImageWritingCreateAvailabilityViewModel by viewModels()
    /**
     * False until the first onResume finishes, so the resume that follows onCreate does not reload
     * writings that onCreate or the tab switch has just requested.
     */
    private var hasResumed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFolderScenesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBars()
        applyAppBarInset()

        readIntentData()
        // On a missing folder ID the activity is already finishing, so returning here leaves
        // views, adapters and observers unset.
        if (!validateFolderId()) return

        initViews()
        observeViewModel()
        // Observers are attached before the first loads start, so the collectors see every state
        // those loads emit.
        viewModel.initialize(folderId)
        // When the writings tab opens at start, selectContentTab in setupTabs has already called
        // load, so loading here too would run it twice.
        if (!shouldOpenImageWritingTab) {
            imageWritingViewModel.load(folderId)
        }
    }

    override fun onResume() {
        super.onResume()
        applySystemBars()
        showPendingEmailBindingPrompt()
        // Reloads writings only on a return to this screen while the writings tab shows, for
        // example after editing a writing elsewhere; scenes rely on their own flow instead.
        if (hasResumed && isImageWritingTab) {
            imageWritingViewModel.load(folderId)
        }
        hasResumed = true
    }

    private fun readIntentData() {
        folderId = intent.getLongExtra("folder_id", 0)
        folderName = intent.getStringExtra("folder_name") ?: ""
        shouldOpenImageWritingTab = intent.getBooleanExtra("open_image_writing_tab", false)

        // Logs the raw extras before validation, so a rejected zero ID still shows up in the log.
        XLog.d("FolderScenesActivity created, folderId: $folderId, folderName: $folderName")
    }

    private fun validateFolderId(): Boolean {
        return if (folderId == 0L) {
            XLog.e("Invalid folder ID")
            finish()
            false
        } else {
            true
        }
    }

    private fun initViews() {
        setupHeader()
        setupRecyclerView()
        setupActions()
        setupTabs()
    }

    private fun setupHeader() {
        // A blank name, including a missing extra, falls back to a fixed title; the subtitle below
        // follows the same blank check.
        binding.tvTitle.text = folderName.ifBlank { "收藏夹场景" }
        binding.tvSubtitle.text = buildHeaderSubtitle()
        binding.btnBack.setOnClickListener(FolderScenesClickListener(this, 0))
        binding.btnAddScene.setOnClickListener(FolderScenesClickListener(this, 1))
    }

    private fun buildHeaderSubtitle(): String {
        return if (folderName.isBlank()) {
            "把相关场景整理在一起，回顾时会更容易建立联想。"
        } else {
            "围绕“$folderName”整理场景，回顾时会更容易建立联想。"
        }
    }

    private fun applyAppBarInset() {
        // Pads the app bar's top by the status bar height, keeping its other padding; the insets
        // are returned unconsumed so later listeners still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBar) { view, insets ->
            val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            view.setPadding(
                view.paddingLeft,
                topInset,
                view.paddingRight,
                view.paddingBottom
            )
            insets
        }
    }

    private fun applySystemBars() {
        // Status bar is transparent and content is laid out behind it, which is why the app bar
        // needs the inset padding above; dark status bar icons suit a light header.
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        WindowInsetsControllerCompat(window, window.decorView)
            .isAppearanceLightStatusBars = true
    }

    private fun setupRecyclerView() {
        // Both lists get their own adapter and recycler, and only one recycler is visible at a
        // time, set by selectContentTab.
        folderSceneAdapter = FolderSceneAdapter { scene, position ->
            navigateToSceneDetail(scene, position)
        }
        binding.recyclerViewScenes.apply {
            layoutManager = LinearLayoutManager(this@FolderScenesActivity)
            adapter = folderSceneAdapter
        }

        imageWritingAdapter = ImageWritingAdapter { item ->
            openImageWriting(item.writingId, item.updatedAt)
        }
        binding.recyclerViewImageWritings.apply {
            layoutManager = LinearLayoutManager(this@FolderScenesActivity)
            adapter = imageWritingAdapter
        }
    }

    private fun setupActions() {
        binding.btnEmptyAction.setOnClickListener(FolderScenesClickListener(this, 4))
        // A pull refreshes only the tab that is visible at that moment.
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshCurrentTab()
        }
    }

    private fun setupTabs() {
        binding.tabAnnotations.setOnClickListener(FolderScenesClickListener(this, 2))
        binding.tabImageWritings.setOnClickListener(FolderScenesClickListener(this, 3))
        // Counts are drawn from the flows' current values before any load, so the tab labels show
        // a number straight away.
        updateAnnotationCount(viewModel.scenes.value.size)
        updateWritingCount(imageWritingViewModel.writings.value.size)
        binding.tabAnnotations.isSelected = true
        binding.layoutContentTabs.apply {
            // The indicator is sized from the tab width, which is zero before layout; if no valid
            // layout exists yet, the listener waits for the next layout pass and removes itself so
            // it runs once.
            if (isLaidOut && !isLayoutRequested) {
                updateContentTabIndicator(isImageWritingTab, animate = false)
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        updateContentTabIndicator(isImageWritingTab, animate = false)
                    }
                })
            }
        }
        // Switching here, after the indicator is placed, also loads writings, which is what
        // onCreate relies on.
        if (shouldOpenImageWritingTab) {
            selectContentTab(showImageWritings = true)
        }
    }

    private fun observeViewModel() {
        observeScenes()
        observeLoadingState()
        observeImageWritings()
        observeImageWritingLoadState()
        observeImageWritingCreateAvailability()
    }

    private fun observeScenes() {
        // Each collector runs in lifecycleScope for the whole life of the activity, including
        // while it is stopped.
        lifecycleScope.launch {
            viewModel.scenes.collect { scenes ->
                XLog.d("Scenes updated: ${scenes.size} items")
                folderSceneAdapter.submitList(scenes)
                updateScenesDisplay(scenes)
            }
        }
    }

    private fun observeLoadingState() {
        lifecycleScope.launch {
            viewModel.loadingState.collect { result ->
                when (result) {
                    is Result.Loading -> handleLoadingState()
                    is Result.Success -> handleSuccessState(result.data)
                    is Result.Error -> handleErrorState(result.message)
                }
            }
        }
    }

    private fun observeImageWritings() {
        lifecycleScope.launch {
            // The writings count label is updated on every emission, but the empty/list visibility
            // is touched only while the writings tab shows.
            imageWritingViewModel.writings.collect { writings ->
                imageWritingAdapter.submitList(writings)
                updateWritingCount(writings.size)
                if (isImageWritingTab) {
                    updateImageWritingDisplay(writings.size)
                }
            }
        }
    }

    private fun observeImageWritingLoadState() {
        lifecycleScope.launch {
            imageWritingViewModel.loadState.collect { result ->
                if (result != null) {
                    handleImageWritingLoadState(result)
                }
            }
        }
    }

    private fun observeImageWritingCreateAvailability() {
        lifecycleScope.launch {
            imageWritingCreateAvailabilityViewModel.checkState.collect { result ->
                if (result != null) {
                    handleImageWritingCreateAvailability(result)
                }
            }
        }
    }

    private fun handleImageWritingCreateAvailability(result: Result<Unit>) {
        // Both create buttons are disabled while the check runs, which blocks a second tap from
        // starting another check.
        when (result) {
            is Result.Loading -> setImageWritingCreationEnabled(false)
            is Result.Success -> {
                // consumeCheckState is called on both outcomes, before any navigation takes place.
                setImageWritingCreationEnabled(true)
                imageWritingCreateAvailabilityViewModel.consumeCheckState()
                // The editor opens only if the user is still on the writings tab when the check
                // succeeds.
                if (isImageWritingTab) {
                    openImageWritingCreateOrDraft()
                }
            }
            is Result.Error -> {
                setImageWritingCreationEnabled(true)
                imageWritingCreateAvailabilityViewModel.consumeCheckState()
                // An error carrying code 40303 re-enables the buttons but shows no toast; every
                // other error is shown.
                if (result.code != 40303) {
                    showError(result.message)
                }
            }
        }
    }

    private fun handleLoadingState() {
        // Scene load states are ignored on the writings tab, save that a load's end hides the
        // loader that its start may have shown before the switch. This keeps them from toggling
        // the empty layout and refresh spinner that both tabs share.
        if (isImageWritingTab) return
        if (!binding.swipeRefreshLayout.isRefreshing) {
            showLoading()
        }
    }

    private fun handleErrorState(message: String) {
        // hideLoading runs before the tab check, so a spinner shown by an earlier scene load never
        // stays on the writings tab.
        hideLoading()
        if (isImageWritingTab) return
        updateAnnotationCount(viewModel.scenes.value.size)
        // Uses the list already held by the view model, so a failed refresh keeps showing scenes
        // loaded earlier rather than the empty layout.
        if (viewModel.scenes.value.isEmpty()) {
            showEmptyState()
        } else {
            showRecyclerView()
        }
        binding.swipeRefreshLayout.isRefreshing = false
        showError(message)
    }

    private fun handleSuccessState(sceneCount: Int) {
        hideLoading()
        if (isImageWritingTab) return
        updateAnnotationCount(sceneCount)
        // A count of 0 shows the empty layout; any other count shows the scene list.
        if (sceneCount == 0) {
            showEmptyState()
        } else {
            hideEmptyState()
        }
        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun handleImageWritingLoadState(result: Result<Int>) {
        // Writing load states are ignored on the annotations tab, for the same shared-views reason
        // as the scene states, save that a load's end stops the refresh spinner that a pull on the
        // writings tab may have started before the switch.
        if (!isImageWritingTab) {
            if (result !is Result.Loading) binding.swipeRefreshLayout.isRefreshing = false
            return
        }
        // On the writings tab, Loading does nothing because the list stays in view while the load
        // runs; success and error both stop the pull spinner.
        when (result) {
            is Result.Loading -> Unit
            is Result.Success -> binding.swipeRefreshLayout.isRefreshing = false
            is Result.Error -> {
                binding.swipeRefreshLayout.isRefreshing = false
                showError(result.message)
            }
        }
    }

    private fun updateScenesDisplay(scenes: List<LocalScene>) {
        // The scene count label updates on either tab; only the visibility switch is limited to
        // the scenes tab.
        updateAnnotationCount(scenes.size)
        if (isImageWritingTab) {
            return
        }
        if (scenes.isEmpty()) {
            showEmptyState()
        } else {
            hideEmptyState()
        }
    }

    private fun updateImageWritingDisplay(count: Int) {
        // The empty layout is the one the scenes tab also uses, so it must be reset on each tab
        // switch, which selectContentTab does.
        binding.layoutEmpty.isVisible = count == 0
        binding.recyclerViewImageWritings.isVisible = count != 0
    }

    private fun selectContentTab(showImageWritings: Boolean) {
        // Animates only when the tab really changes; choosing the current tab again, or the
        // start-up switch from the intent, snaps the indicator with no motion.
        val shouldAnimateIndicator = isImageWritingTab != showImageWritings
        isImageWritingTab = showImageWritings
        binding.tabAnnotations.isSelected = !showImageWritings
        binding.tabImageWritings.isSelected = showImageWritings
        updateContentTabIndicator(showImageWritings, animate = shouldAnimateIndicator)
        updateEmptyActionText(showImageWritings)
        binding.recyclerViewScenes.isVisible = !showImageWritings
        binding.recyclerViewImageWritings.isVisible = showImageWritings
        if (showImageWritings) {
            // The cached count is drawn first so the tab looks right at once, and then a fresh
            // load is started on every switch to this tab.
            updateImageWritingDisplay(imageWritingViewModel.writings.value.size)
            imageWritingViewModel.load(folderId)
        } else {
            updateScenesDisplay(viewModel.scenes.value)
        }
    }

    private fun refreshCurrentTab() {
        if (isImageWritingTab) {
            imageWritingViewModel.load(folderId)
        } else {
            viewModel.refresh()
        }
    }

    private fun updateAnnotationCount(count: Int) {
        updateTabCount(binding.tabAnnotations, R.string.image_writing_tab_annotations, count)
    }

    private fun updateWritingCount(count: Int) {
        updateTabCount(binding.tabImageWritings, R.string.image_writing_tab, count)
    }

    private fun updateTabCount(tab: TextView, labelRes: Int, count: Int) {
        // The label and count are merged into one string by the image_writing_tab_count format
        // resource.
        tab.text = getString(R.string.image_writing_tab_count, getString(labelRes), count)
    }

    private fun updateContentTabIndicator(showImageWritings: Boolean, animate: Boolean) {
        val indicator = binding.viewContentTabIndicator
        val tabWidth = binding.tabAnnotations.width
        // A width of zero means layout has not happened yet; setupTabs calls again after layout.
        if (tabWidth == 0) return

        indicator.layoutParams.width = tabWidth
        indicator.requestLayout()

        // The indicator is exactly one tab wide and moves by one tab width; with 540 px tabs it
        // sits at 0 for scenes and at 540 for writings.
        val targetTranslationX = if (showImageWritings) tabWidth.toFloat() else 0f
        if (!animate) {
            indicator.translationX = targetTranslationX
            return
        }

        // The animation starts from the current translation, not from 0 or tabWidth, so a switch
        // made during a running animation continues smoothly from where the indicator is.
        ValueAnimator.ofFloat(indicator.translationX, targetTranslationX).apply {
            duration = CONTENT_TAB_ANIMATION_DURATION_MS
            interpolator = DecelerateInterpolator()
            addUpdateListener(FolderScenesAnimationListener(indicator))
            start()
        }
    }

    private fun updateEmptyActionText(showImageWritings: Boolean) {
        binding.btnEmptyAction.setText(
            if (showImageWritings) R.string.image_writing_empty_action else R.string.add_scene
        )
    }

    private fun navigateToAddScene() {
        // On the writings tab the add button only starts the availability check; the editor opens
        // later in handleImageWritingCreateAvailability.
        if (isImageWritingTab) {
            imageWritingCreateAvailabilityViewModel.check()
        } else {
            // A new session ID is made per tap and sent both with the analytics event and to the
            // camera screen, so both carry the same value.
            val sessionId = UUID.randomUUID().toString()
            val extraProperties: Map<String, Any> = emptyMap()
            if (sessionId.isNotBlank()) {
                AnalyticsTracker.trackEvent(
                    this,
                    "scene_creation_started",
                    mapOf("scene_creation_session_id" to sessionId) + extraProperties
                )
            }
            val intent = Intent(this, CameraActivity::class.java).apply {
                putExtra("folder_id", folderId)
                putExtra("folder_name", folderName)
                putExtra("scene_creation_session_id", sessionId)
            }
            startActivity(intent)
        }
    }

    private fun openImageWriting(writingId: String, updatedAt: String) {
        val intent = Intent(this, ImageWritingDetailActivity::class.java).apply {
            putExtra("image_writing_id", writingId)
            putExtra("image_writing_updated_at", updatedAt)
        }
        startActivity(intent)
    }

    private fun openImageWritingCreate() {
        val intent = Intent(this, ImageWritingCreateActivity::class.java).apply {
            putExtra("folder_id", folderId)
            putExtra("folder_name", folderName)
        }
        startActivity(intent)
    }

    private fun setImageWritingCreationEnabled(enabled: Boolean) {
        binding.btnAddScene.isEnabled = enabled
        binding.btnEmptyAction.isEnabled = enabled
    }

    private fun openImageWritingCreateOrDraft() {
        // The draft is stored as one JSON string in its own preferences file; Gson can leave a
        // Kotlin non-null list as null, so missing guideAnswers become an empty list.
        val draft = getSharedPreferences("image_writing_local_draft", MODE_PRIVATE)
            .getString("draft", null)
            ?.let { raw ->
                val parsed: ImageWritingLocalDraft = Gson().fromJson(raw, ImageWritingLocalDraft::class.java)
                parsed.copy(guideAnswers = parsed.guideAnswers ?: emptyList())
            }
        // Drafts belong to one folder; a draft saved for another folder is left untouched and a
        // blank editor opens instead.
        if (draft == null || draft.folderId != folderId) {
            openImageWritingCreate()
            return
        }
        // The user either restores the draft or discards it; discarding clears it by ID before the
        // blank editor opens.
        UiHelpers.showDialog(
            this,
            DialogConfig(
                title = getString(R.string.image_writing_restore_title),
                message = getString(R.string.image_writing_restore_message),
                positiveText = getString(R.string.image_writing_restore),
                negativeText = getString(R.string.image_writing_discard),
                onPositive = { dialog ->
                    dialog.dismiss()
                    openImageWritingDraft(draft.draftId)
                },
                onNegative = { dialog ->
                    dialog.dismiss()
                    ImageWritingDraftStore(this).clearDraft(draft.draftId)
                    openImageWritingCreate()
                }
            )
        )
    }

    private fun openImageWritingDraft(draftId: String) {
        // The draft is read again rather than passed in, and the method returns silently if the
        // stored draft no longer has this ID.
        val draft = getSharedPreferences("image_writing_local_draft", MODE_PRIVATE)
            .getString("draft", null)
            ?.let { raw -> Gson().fromJson(raw, ImageWritingLocalDraft::class.java) }
            ?.let { it.copy(guideAnswers = it.guideAnswers ?: emptyList()) }
            ?.takeIf { it.draftId == draftId }
            ?: return
        // Guided mode opens the guided editor; any other mode opens the text editor.
        val target = if (draft.writingMode == ImageWritingMode.GUIDED) {
            ImageWritingGuidedEditorActivity::class.java
        } else {
            ImageWritingTextEditorActivity::class.java
        }
        val intent = Intent(this, target).apply {
            putExtra("image_writing_draft_id", draftId)
        }
        startActivity(intent)
    }

    private fun navigateToSceneDetail(scene: LocalScene, position: Int) {
        XLog.d("Navigating to scene detail: ${scene.id}, position: $position")

        // Uses the view model's whole current list, not just the tapped item, so the detail screen
        // receives both the list and the tapped position.
        val currentScenes = viewModel.scenes.value
        if (currentScenes.isEmpty()) {
            XLog.e("Scene list is empty, cannot navigate")
            return
        }

        // The list is not put in the Intent; it goes into the in-memory cache under a key made
        // from the current time and a hash code, and only that key is passed.
        val scenesKey = "scenes_${System.currentTimeMillis()}_${SharedCacheHolder.INSTANCE.hashCode()}"
        SharedCacheHolder.cache[scenesKey] = currentScenes

        val intent = Intent(this, SceneDetailActivity::class.java).apply {
            putExtra("scene_id", scene.id)
            putExtra("server_scene_id", scene.serverSceneId)
            putExtra("folder_id", folderId)
            putExtra("folder_name", folderName)
            putExtra("allow_edit", true)
            putExtra("scenes_cache_key", scenesKey)
            putExtra("scene_position", position)
        }

        startActivity(intent)
    }

    private fun showPendingEmailBindingPrompt() {
        // The pending flag is cleared before the other checks, so one pending request leads to at
        // most one prompt.
        val shouldShowPrompt = KvStore.getBool("email_binding_prompt_pending", false)
        if (!shouldShowPrompt) return

        KvStore.putBool("email_binding_prompt_pending", false)
        if (!shouldShowEmailBindingPrompt()) return

        // Posting to the root view defers the dialog until after the current resume work, when the
        // activity window is ready.
        binding.root.post {
            showEmailBindingPrompt()
        }
    }

    private fun shouldShowEmailBindingPrompt(): Boolean {
        val emailVerified = KvStore.getBool("email_verified", false)
        val promptShown = KvStore.getBool("email_binding_prompt_shown", false)
        // The prompt shows only to users whose email is unverified and who have not been shown it
        // before.
        return !emailVerified && !promptShown
    }

    private fun showEmailBindingPrompt() {
        UiHelpers.showDialog(
            this,
            DialogConfig(
                title = getString(R.string.email_binding_prompt_title),
                message = getString(R.string.email_binding_prompt_message),
                iconRes = R.drawable.ic_email,
                positiveText = getString(R.string.set_now),
                negativeText = getString(R.string.later),
                onPositive = { openEmailVerification(it) },
                onNegative = { dismissEmailBindingPrompt(it) }
            )
        )
    }

    private fun openEmailVerification(dialog: DialogInterface) {
        // Either button marks the prompt as shown, so after one answer
        // shouldShowEmailBindingPrompt always returns false.
        KvStore.putBool("email_binding_prompt_shown", true)
        dialog.dismiss()

        val intent = Intent(this, EmailVerificationActivity::class.java).apply {
            putExtra("extra_email", KvStore.getString("email", ""))
            putExtra("extra_email_verified", false)
        }
        startActivity(intent)
    }

    private fun dismissEmailBindingPrompt(dialog: DialogInterface) {
        KvStore.putBool("email_binding_prompt_shown", true)
        dialog.dismiss()
    }

    /**
     * Only the scenes recycler is paired with the empty layout here; the writings recycler is
     * switched by updateImageWritingDisplay.
     */
    private fun showEmptyState() {
        XLog.d("showEmptyState")
        binding.layoutEmpty.visibility = View.VISIBLE
        binding.recyclerViewScenes.visibility = View.GONE
    }

    private fun hideEmptyState() {
        XLog.d("hideEmptyState")
        binding.layoutEmpty.visibility = View.GONE
        binding.recyclerViewScenes.visibility = View.VISIBLE
    }

    private fun showRecyclerView() {
        // Leaves the empty layout as it is; showLoading has already hidden it during the load.
        binding.recyclerViewScenes.visibility = View.VISIBLE
    }

    private fun showLoading() {
        XLog.d("showLoading")
        binding.progressBar.visibility = View.VISIBLE
        // While loading, both the scene list and the empty layout are hidden, leaving only the
        // progress bar until success or error picks one of them.
        binding.recyclerViewScenes.visibility = View.GONE
        binding.layoutEmpty.visibility = View.GONE
    }

    private fun hideLoading() {
        binding.progressBar.visibility = View.GONE
    }

    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        XLog.e("FolderScenesActivity error: $message")
    }

    companion object {
        private const val CONTENT_TAB_ANIMATION_DURATION_MS = 240L

        /**
         * The click handlers take the activity and the clicked view; the view is not used by any
         * of them.
         */
        @JvmStatic
        fun onBackClick(activity: FolderScenesActivity, view: View) = activity.finish()

        @JvmStatic
        fun onHeaderAddClick(activity: FolderScenesActivity, view: View) = activity.navigateToAddScene()

        @JvmStatic
        fun onScenesTabClick(activity: FolderScenesActivity, view: View) = activity.selectContentTab(showImageWritings = false)

        @JvmStatic
        fun onWritingsTabClick(activity: FolderScenesActivity, view: View) = activity.selectContentTab(showImageWritings = true)

        @JvmStatic
        fun onAddSceneButtonClick(activity: FolderScenesActivity, view: View) = activity.navigateToAddScene()

        /**
         * Sets the indicator's position on each animation frame; the cast holds because the
         * animator was built with ofFloat.
         */
        @JvmStatic
        fun onTabIndicatorAnimated(animator: ValueAnimator, indicator: View) {
            indicator.translationX = animator.animatedValue as Float
        }
    }
}
