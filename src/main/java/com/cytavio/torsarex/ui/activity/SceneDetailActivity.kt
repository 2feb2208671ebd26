/*
 * Shows scenes made of an image with word annotations in a ViewPager2 that can page through a
 * folder's scenes, with the selected page loaded in full from SceneDetailViewModel. The scene list
 * comes from a one-use cache entry, a folder reload or a single server scene id, and swiping to
 * another scene loads its detail. View-model flows are collected by small collector objects built
 * around this activity, and they drive the public methods below. Edit mode swaps in an
 * edit-capable adapter, blocks swiping and edits temporary annotations plus title, description and
 * category until saved or left.
 */
package com.cytavio.torsarex.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.UiHelpers
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.database.entity.LocalSceneCategory
import com.cytavio.torsarex.databinding.ActivitySceneDetailBinding
import com.cytavio.torsarex.databinding.DialogAiExamplesBinding
import com.cytavio.torsarex.databinding.DialogChatTypeBinding
import com.cytavio.torsarex.model.AiExpandLimitPrompt
import com.cytavio.torsarex.model.MemoryEntryRoute
import com.cytavio.torsarex.model.StudyMode
import com.cytavio.torsarex.network.dto.AiExpandItem
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.cytavio.torsarex.ui.adapter.SceneDetailAdapter
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.ui.dialog.WordDetailDialog
import com.cytavio.torsarex.ui.dialog.WordInputDialog
import com.cytavio.torsarex.util.SharedCacheHolder
import com.cytavio.torsarex.viewmodel.SceneDetailViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.UUID
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * 收藏夹场景详情：左右滑动浏览收藏夹里的场景；编辑模式下增删改标注、改标题和分类后保存；
 * 更多菜单里可以删除场景、AI 例句、单词记忆和场景对话。
 */
class SceneDetailActivity : BaseActivity() {
    /**
     * These are internal rather than private, so other code in the module, such as the collector
     * and listener classes, can reach them.
     */
    internal lateinit var binding: ActivitySceneDetailBinding
    private val viewModel: SceneDetailViewModel by viewModels()
    internal lateinit var sceneDetailAdapter: SceneDetailAdapter

    /** The local id of the scene shown; the view model's lookups keep it current while paging. */
    internal var sceneId: Long = -1L
    /**
     * Defaults to 0, meaning no folder. loadScenes uses it to choose a branch, and the delete
     * confirmation passes it to deleteScene.
     */
    private var folderId: Long = 0L
    /**
     * Only controls whether the edit and delete menu entries are visible.
     */
    private var allowEdit = false
    internal var isEditMode = false
    internal var categories: List<LocalSceneCategory> = emptyList()
    /**
     * Holds the server category id picked in the spinner. When it is null, saving falls back to
     * the scene's own category.
     */
    private var selectedCategoryId: Int? = null

    /**
     * Dialog references are kept so handlers elsewhere can dismiss them. aiDialogBinding is
     * cleared on dismissal, so results that arrive later are not drawn into a closed dialog.
     */
    internal var chatTypeDialog: AlertDialog? = null
    internal var aiExamplesDialog: AlertDialog? = null
    private var aiDialogBinding: DialogAiExamplesBinding? = null
    /**
     * Holds the last AI examples JSON. A newly shown dialog redraws it, and the confirm button
     * saves it as the scene's sentences.
     */
    internal var latestAiExamplesJson: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySceneDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyImmersiveLightStatusBar()
        applyTopInset(binding.appBar)

        sceneId = intent.getLongExtra("scene_id", -1L)
        folderId = intent.getLongExtra("folder_id", 0L)
        allowEdit = intent.getBooleanExtra("allow_edit", false)
        XLog.d("SceneDetailActivity created, sceneId: $sceneId, folderId: $folderId, allowEdit: $allowEdit")

        // Views and collectors are set up before loadScenes, so the first states the view model
        // emits find the adapter and collectors in place.
        initViews()
        observeViewModel()
        loadScenes()
    }

    /**
     * From a folder the scene list comes through SharedCacheHolder (one use per key); without it the
     * folder is read again. A search result names only its server scene id under scene_id.
     */
    private fun loadScenes() {
        val cacheKey = intent.getStringExtra("scenes_cache_key")
        @Suppress("UNCHECKED_CAST")
        val scenes = cacheKey?.let { SharedCacheHolder.cache.remove(it) } as? List<LocalScene>
        // Defaults to sceneId, so an intent that carries only scene_id uses that number as the
        // server id.
        val serverSceneId = intent.getLongExtra("server_scene_id", sceneId)
        // A cached list wins over folderId. With no list and folder_id 0, only
        // getSceneDetail(serverSceneId) runs and the pager holds one page.
        when {
            scenes != null -> viewModel.initializeForFolderWithScenes(sceneId, folderId, scenes, intent.getIntExtra("scene_position", 0))
            folderId > 0 -> viewModel.initializeForFolderAsync(sceneId, serverSceneId, folderId)
            else -> viewModel.getSceneDetail(serverSceneId)
        }
    }

    private fun initViews() {
        binding.toolbar.setNavigationOnClickListener(SceneDetailClickListener(this, 1))
        binding.btnMore.setOnClickListener(SceneDetailClickListener(this, 0))
        binding.btnShare.isVisible = false
        binding.tvSentencesHeader.text = getString(R.string.scene_common_expressions_title)
        sceneDetailAdapter = createAdapter(editMode = false)
        binding.viewPagerScenes.adapter = sceneDetailAdapter
        binding.viewPagerScenes.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Swiping to another scene loads its own detail; the first page is already loading.
                val scene = sceneDetailAdapter.currentList.getOrNull(position) ?: return
                if (scene.serverSceneId != viewModel.activeServerSceneId.value) {
                    // Edit mode is left before the new detail is requested, so the temporary
                    // annotations of the scene being left are dropped rather than carried to the
                    // next one.
                    if (isEditMode) toggleEditMode()
                    viewModel.getSceneDetail(scene.serverSceneId)
                }
            }
        })
    }

    /** SceneDetailAdapter fixes its mode when built, so edit mode swaps in another adapter. */
    private fun createAdapter(editMode: Boolean) = SceneDetailAdapter(
        onAnnotationClick = { annotation ->
            if (isEditMode) showWordInputDialog(annotation, annotation.positionX, annotation.positionY)
            else showWordDetailDialog(annotation)
        },
        onAnnotationAdd = { x, y -> showWordInputDialog(null, x, y) },
        onAnnotationDelete = { annotation -> viewModel.removeTempAnnotation(annotation) },
        editMode = editMode
    )

    /**
     * One-shot events go through filterNotNull. State flows such as sceneDetail, categories and
     * tempAnnotations reach their collectors unfiltered, including a null sceneDetail.
     */
    private fun observeViewModel() {
        lifecycleScope.launch { viewModel.sceneDetail.collect(SceneDetailCollector(this@SceneDetailActivity)) }
        lifecycleScope.launch { viewModel.viewPagerState.collect(ViewPagerStateCollector(this@SceneDetailActivity)) }
        lifecycleScope.launch { viewModel.loadingState.collect(LoadingStateCollector(this@SceneDetailActivity)) }
        lifecycleScope.launch { viewModel.localSceneIdUpdate.collect(SceneIdCollector(this@SceneDetailActivity)) }
        lifecycleScope.launch { viewModel.categories.collect(CategoriesCollector(this@SceneDetailActivity)) }
        lifecycleScope.launch { viewModel.tempAnnotations.collect(FolderAnnotationsCollector(this@SceneDetailActivity)) }
        lifecycleScope.launch { viewModel.updateSceneResult.collect(SceneInfoSaveResultCollector(this@SceneDetailActivity)) }
        lifecycleScope.launch { viewModel.deleteResult.filterNotNull().collect(FolderDeleteResultCollector(this@SceneDetailActivity)) }
        lifecycleScope.launch { viewModel.requireMembershipEvent.filterNotNull().collect(MembershipRequiredCollector(this@SceneDetailActivity)) }
        lifecycleScope.launch { viewModel.navigateToVoiceChatEvent.filterNotNull().collect(VoiceChatNavigationCollector(this@SceneDetailActivity)) }
        lifecycleScope.launch { viewModel.showAiExamplesDialogEvent.filterNotNull().collect(AiExamplesRequestCollector(this@SceneDetailActivity)) }
        lifecycleScope.launch { viewModel.aiExamplesJson.collect(AiExamplesJsonCollector(this@SceneDetailActivity)) }
        lifecycleScope.launch { viewModel.aiExpandLimitEvent.filterNotNull().collect(AiExpandLimitCollector(this@SceneDetailActivity)) }
        lifecycleScope.launch { viewModel.aiExpandErrorEvent.filterNotNull().collect(AiExpandErrorCollector(this@SceneDetailActivity)) }
    }

    // ===== 场景信息 =====

    fun updateSceneInfo(sceneDetail: SceneDetailResponse) {
        binding.tvSceneTitle.text = sceneDetail.title
        // A blank category name is looked up by server id among the loaded categories. For
        // example, "" with categoryId 3 shows the name whose serverCategoryId is 3, and it shows
        // empty if none matches.
        binding.tvCategory.text = sceneDetail.category.ifBlank {
            categories.firstOrNull { it.serverCategoryId == sceneDetail.categoryId }?.name.orEmpty()
        }
        // This counts annotations, not distinct words, so two annotations of the same word show as
        // 2.
        binding.tvWordCount.text = "${sceneDetail.annotations.size}个单词"
        binding.tvSceneDescription.text = sceneDetail.description
        binding.tvSceneDescription.isVisible = !sceneDetail.description.isNullOrBlank()
        renderSentences(sceneDetail.sentencesJson)
        // A detail that arrives from the server after a local miss also ends the wait.
        hideLoading()
    }

    /**
     * sentencesJson is parsed as a list of maps. Null or unparsable JSON yields an empty list,
     * which hides the whole card. Each row joins the non-null sentence and translation with a
     * newline, so a row without a translation shows only the sentence. Padding is in pixels.
     */
    private fun renderSentences(sentencesJson: String?) {
        binding.containerSentences.removeAllViews()
        val sentences = runCatching {
            Gson().fromJson<List<Map<String, Any?>>>(sentencesJson, object : TypeToken<List<Map<String, Any?>>>() {}.type)
        }.getOrNull().orEmpty()
        binding.cardSentences.isVisible = sentences.isNotEmpty()
        sentences.forEach { item ->
            binding.containerSentences.addView(TextView(this).apply {
                text = listOfNotNull(item["sentence"], item["translation"]).joinToString("\n")
                setPadding(0, 8, 0, 8)
            })
        }
    }

    /** The pager shows the folder's scenes with the current one replaced by its loaded detail. */
    fun refreshAdapterData() {
        // Nothing is submitted until a detail has loaded.
        val detail = viewModel.sceneDetail.value ?: return
        // In edit mode the current page shows the temporary annotations instead of the saved ones.
        val shown = if (isEditMode) detail.copy(annotations = viewModel.tempAnnotations.value) else detail
        val pages = viewModel.viewPagerState.value.scenes.ifEmpty { listOf(shown) }
        // The detail replaces its own page when the folder list has it, and otherwise the pager
        // shrinks to that one page. Pages [A, B, C] with a detail for B give [A, B*, C]; a detail
        // for D gives [D*].
        val list = if (pages.any { it.serverSceneId == shown.serverSceneId }) {
            pages.map { if (it.serverSceneId == shown.serverSceneId) shown else it }
        } else {
            listOf(shown)
        }
        sceneDetailAdapter.submitList(list)
    }

    fun showLoading() {
        binding.progressBar.isVisible = true
    }

    fun hideLoading() {
        binding.progressBar.isVisible = false
    }

    fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        XLog.e("SceneDetailActivity error: $message")
    }

    // ===== 编辑模式 =====

    /** Enters edit mode with a copy of the annotations, or leaves it and drops unsaved changes. */
    fun toggleEditMode() {
        isEditMode = !isEditMode
        if (isEditMode) viewModel.enterEditMode() else viewModel.exitEditMode()
        // The position is read before the new adapter is set and restored without animation after
        // submitList, so the same scene stays on screen across the swap.
        val position = binding.viewPagerScenes.currentItem
        sceneDetailAdapter = createAdapter(isEditMode)
        binding.viewPagerScenes.adapter = sceneDetailAdapter
        // Swiping is off while editing. onPageSelected still leaves edit mode if the page changes
        // anyway.
        binding.viewPagerScenes.isUserInputEnabled = !isEditMode
        refreshAdapterData()
        binding.viewPagerScenes.setCurrentItem(position, false)
        binding.cardEditMode.isVisible = isEditMode
        binding.btnMore.setImageResource(if (isEditMode) R.drawable.ic_check else R.drawable.ic_more_vert)
        val scene = viewModel.getCurrentScene()
        // The edit fields are filled only on entering edit mode, from the current scene's stored
        // title, description and category.
        if (isEditMode && scene != null) {
            binding.etSceneTitle.setText(scene.title)
            binding.etSceneDescription.setText(scene.description.orEmpty())
            selectedCategoryId = scene.categoryId
            setupCategorySpinner()
        }
    }

    /**
     * The spinner is rebuilt each time it is called and shows the name that matches
     * selectedCategoryId, if any. A picked row is resolved by its position in categories, which
     * lines up with names because names is mapped from that list.
     */
    fun setupCategorySpinner() {
        val names = categories.map { it.name }
        binding.spinnerCategory.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, names))
        categories.firstOrNull { it.serverCategoryId == selectedCategoryId }?.let {
            binding.spinnerCategory.setText(it.name, false)
        }
        binding.spinnerCategory.setOnItemClickListener { _, _, position, _ ->
            selectedCategoryId = categories.getOrNull(position)?.serverCategoryId
        }
    }

    /** Saves the edited title, category and annotations; an empty title is refused. */
    private fun saveSceneInfo() {
        val scene = viewModel.getCurrentScene() ?: return
        // The title and description are trimmed. A whitespace-only title counts as empty and sets
        // the field error instead of saving.
        val title = binding.etSceneTitle.text?.toString()?.trim().orEmpty()
        if (title.isEmpty()) {
            binding.etSceneTitle.error = getString(R.string.scene_title_required)
            return
        }
        // The scene's existing sentencesJson is sent, so a plain info save keeps the sentences. A
        // null selectedCategoryId keeps the scene's own category.
        viewModel.updateSceneInfo(
            scene.serverSceneId,
            title,
            selectedCategoryId ?: scene.categoryId,
            binding.etSceneDescription.text?.toString()?.trim(),
            scene.sentencesJson
        )
    }

    /**
     * existing is null when a new point (x, y) is tapped; a tapped annotation passes itself and
     * its own position. A non-null word goes to a WordInputCallback built from the same
     * annotation, activity and position.
     */
    private fun showWordInputDialog(existing: AnnotationResponse?, x: Float, y: Float) =
        WordInputDialog.show(supportFragmentManager, existing, x, y) { word ->
            // null asks to delete the annotation being edited.
            if (word == null) existing?.let { viewModel.removeTempAnnotation(it) }
            else WordInputCallback(existing, this, x, y)(word)
        }

    fun updateAnnotation(annotation: AnnotationResponse, word: String) = viewModel.updateTempAnnotation(annotation, word)

    /**
     * A new annotation carries the word with a null translation at the tapped position.
     */
    fun addNewAnnotation(x: Float, y: Float, word: String) =
        viewModel.addTempAnnotation(AnnotationResponse(word, null, x, y))

    private fun showWordDetailDialog(annotation: AnnotationResponse) {
        WordDetailDialog.newWordDetailDialog(annotation.word, annotation.translation, false)
            .show(supportFragmentManager, "WordDetailDialog")
    }

    // ===== 更多菜单 =====

    private fun showMoreMenu(anchor: View) {
        val popup = PopupMenu(this, anchor)
        popup.menuInflater.inflate(R.menu.menu_scene_detail_more, popup.menu)
        // Only edit and delete depend on allow_edit; the other entries are not hidden here.
        popup.menu.findItem(R.id.action_edit)?.isVisible = allowEdit
        popup.menu.findItem(R.id.action_delete)?.isVisible = allowEdit
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_edit -> toggleEditMode()
                R.id.action_delete -> confirmDeleteScene()
                R.id.action_ai_examples -> currentTitleAndKeywords()?.let { (title, keywords) ->
                    viewModel.requestAiExamplesDialog(title, keywords)
                }
                R.id.action_memory -> startWordMemory()
                R.id.action_chat -> showChatTypeDialog()
            }
            // Returning true marks every click as handled, including ids matched by no branch.
            true
        }
        popup.show()
    }

    /** The scene's title and its annotated words, comma separated, as the AI and chat requests take them. */
    private fun currentTitleAndKeywords(): Pair<String, String>? {
        // Returns null when no scene is current, and then both callers do nothing.
        val scene = viewModel.getCurrentScene() ?: return null
        return scene.title to scene.annotations.joinToString(",", transform = ChatTypeKeywordLabel).toString()
    }

    private fun confirmDeleteScene() {
        UiHelpers.showDialog(
            this,
            DialogConfig(
                title = getString(R.string.delete_scene_title),
                message = getString(R.string.delete_scene_message),
                iconRes = R.drawable.ic_delete,
                positiveText = getString(R.string.delete_folder_confirm),
                negativeText = getString(R.string.cancel),
                onPositive = { dialog ->
                    dialog.dismiss()
                    // Inside a folder the scene is taken out of it; elsewhere it is deleted.
                    if (sceneId > 0) viewModel.deleteScene(sceneId, folderId)
                },
                onNegative = { it.dismiss() }
            )
        )
    }

    /**
     * Each start gets a fresh random session id. Sentences are passed only when non-blank, so the
     * next screen gets no extra rather than an empty one.
     */
    private fun startWordMemory() {
        val scene = viewModel.getCurrentScene() ?: return
        startActivity(Intent(this, WordMemoryTestActivity::class.java).apply {
            putExtra("study_mode", StudyMode.LOCAL_PRACTICE.value)
            putExtra("memory_entry_route", MemoryEntryRoute.LOCAL_STUDY.value)
            putExtra("memory_session_id", UUID.randomUUID().toString())
            putExtra("scene_id", sceneId)
            putExtra("server_scene_id", scene.serverSceneId)
            scene.sentencesJson?.takeIf { it.isNotBlank() }?.let { putExtra("sentences_json", it) }
        })
    }

    // ===== 场景对话 =====

    private fun showChatTypeDialog() {
        // Text chat closes the dialog and starts at once. Voice chat goes through
        // requestVoiceChat, and the dialog stays open until navigateToVoiceChat dismisses it.
        val (title, keywords) = currentTitleAndKeywords() ?: return
        val dialogBinding = DialogChatTypeBinding.inflate(layoutInflater)
        dialogBinding.tvChatTypeScene.text = title
        dialogBinding.btnChatTypeClose.setOnClickListener { chatTypeDialog?.dismiss() }
        dialogBinding.layoutTextChat.setOnClickListener {
            chatTypeDialog?.dismiss()
            startChat(TextChatActivity::class.java, title, keywords)
        }
        // Voice chat is a member benefit; the view model checks it first.
        dialogBinding.layoutVoiceChat.setOnClickListener { viewModel.requestVoiceChat(title, keywords) }
        // show() returns the dialog, which is kept so close and navigation can dismiss it. Opening
        // again replaces the reference.
        chatTypeDialog = AlertDialog.Builder(this).setView(dialogBinding.root).show()
    }

    fun navigateToVoiceChat(sceneTitle: String, keywords: String) {
        chatTypeDialog?.dismiss()
        startChat(VoiceChatActivity::class.java, sceneTitle, keywords)
    }

    /**
     * Both chat screens get the same extras, keyed by VoiceChatActivity's constants. With no
     * current scene, the server id is -1 and the image url is "".
     */
    private fun startChat(screen: Class<*>, sceneTitle: String, keywords: String) {
        startActivity(Intent(this, screen).apply {
            putExtra(VoiceChatActivity.EXTRA_CHAT_SCENE_TITLE, sceneTitle)
            putExtra(VoiceChatActivity.EXTRA_CHAT_KEYWORDS, keywords)
            putExtra(VoiceChatActivity.EXTRA_SERVER_SCENE_ID, viewModel.getCurrentScene()?.serverSceneId ?: -1L)
            putExtra(VoiceChatActivity.EXTRA_CHAT_SCENE_IMAGE_URL, viewModel.getCurrentScene()?.imageUrl.orEmpty())
            putExtra(VoiceChatActivity.EXTRA_CHAT_ENTRY_SOURCE, "scene_detail")
        })
    }

    /**
     * Uses the base class's limit dialog with this screen's membership message.
     */
    fun showMembershipRequiredDialog() = showFeatureLimitDialog(getString(R.string.scene_detail_membership_required))

    // ===== AI 例句 =====

    fun showAiExamplesDialog(sceneTitle: String, keywords: String) {
        // Each open stores a new binding, replacing any earlier one. The show listener redraws a
        // previous non-blank result, so reopening keeps the last examples.
        val dialogBinding = DialogAiExamplesBinding.inflate(layoutInflater)
        aiDialogBinding = dialogBinding
        dialogBinding.etAiScene.setText(sceneTitle)
        dialogBinding.tvAiKeywordSummary.text = getString(R.string.ai_examples_keyword_summary_format, keywords)
        dialogBinding.progressAiGenerating.isVisible = false
        // The keywords are fixed when the dialog opens; only the scene text can be changed before
        // generating.
        dialogBinding.btnAiGenerate.setOnClickListener(ClickDispatcher(this, dialogBinding, 0, keywords))
        dialogBinding.btnAiClose.setOnClickListener(SceneDetailClickListener(this, 2))
        dialogBinding.btnAiConfirm.setOnClickListener(SceneDetailClickListener(this, 3))
        val dialog = AlertDialog.Builder(this).setView(dialogBinding.root).create()
        dialog.setOnShowListener { latestAiExamplesJson?.takeIf { it.isNotBlank() }?.let(::renderAiDialogResults) }
        dialog.setOnDismissListener(BaseActivityDismissListener(this, 1))
        aiExamplesDialog = dialog
        dialog.show()
    }

    /**
     * Ignored when no AI dialog is open. It first resets the generate button, then parses the JSON
     * as a list of AiExpandItem. Bad JSON clears the results instead of failing.
     */
    fun renderAiDialogResults(json: String) {
        val dialogBinding = aiDialogBinding ?: return
        endAiGenerating(dialogBinding)
        val items = runCatching {
            Gson().fromJson<List<AiExpandItem>>(json, object : TypeToken<List<AiExpandItem>>() {}.type)
        }.getOrNull().orEmpty()
        dialogBinding.llAiDialogResult.removeAllViews()
        items.forEach { item ->
            dialogBinding.llAiDialogResult.addView(TextView(this).apply {
                text = "${item.sentence}\n${item.translation}"
                setPadding(0, 12, 0, 12)
            })
        }
    }

    private fun endAiGenerating(dialogBinding: DialogAiExamplesBinding) {
        dialogBinding.progressAiGenerating.isVisible = false
        dialogBinding.btnAiGenerate.isEnabled = true
        dialogBinding.btnAiGenerate.text = getString(R.string.ai_examples_generate)
    }

    /**
     * Resets the generate button if the dialog is still open, then toasts the message.
     */
    fun showAiExpandError(message: String) {
        aiDialogBinding?.let(::endAiGenerating)
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Also closes the AI dialog. When the server sent a blank message, the fallback text is used.
     */
    fun showAiExpandLimitDialog(prompt: AiExpandLimitPrompt) {
        aiDialogBinding?.let(::endAiGenerating)
        aiExamplesDialog?.dismiss()
        showFeatureLimitDialog(prompt.serverMessage.ifBlank { getString(R.string.ai_expand_limit_message_fallback) })
    }

    /**
     * These are static handlers for the listener objects. Because they sit in the companion, they
     * reach the activity's private members through the activity parameter.
     */
    companion object {
        // 更多按钮：编辑模式下保存，否则打开更多菜单
        @JvmStatic
        fun onMoreButtonClick(activity: SceneDetailActivity, view: View) {
            if (activity.isEditMode) activity.saveSceneInfo() else activity.showMoreMenu(view)
        }

        // 返回：编辑模式下先退出编辑，不保存
        @JvmStatic
        fun onBackClick(activity: SceneDetailActivity, view: View) {
            if (activity.isEditMode) activity.toggleEditMode() else activity.finish()
        }

        // AI 例句弹窗：生成。The scene text is required; the keywords are the scene's annotated words.
        @JvmStatic
        fun onAiGenerateClick(activity: SceneDetailActivity, dialogBinding: DialogAiExamplesBinding, keywords: String, view: View) {
            // The scene text is trimmed, so whitespace alone shows the required error and nothing
            // is sent.
            val scene = dialogBinding.etAiScene.text?.toString()?.trim().orEmpty()
            if (scene.isEmpty()) {
                dialogBinding.tilAiScene.error = activity.getString(R.string.ai_examples_scene_required)
                return
            }
            dialogBinding.tilAiScene.error = null
            // The button stays disabled and shows the loading text until renderAiDialogResults,
            // showAiExpandError or showAiExpandLimitDialog runs endAiGenerating.
            dialogBinding.progressAiGenerating.isVisible = true
            dialogBinding.btnAiGenerate.isEnabled = false
            dialogBinding.btnAiGenerate.text = activity.getString(R.string.ai_examples_generate_loading)
            activity.viewModel.generateAiExamples(scene, keywords)
        }

        @JvmStatic
        fun onAiDialogDismissed(activity: SceneDetailActivity, dialog: DialogInterface) {
            // Only the binding is cleared. aiExamplesDialog keeps its reference, and
            // latestAiExamplesJson stays for the next open.
            activity.aiDialogBinding = null
        }

        // AI 例句弹窗：关闭
        @JvmStatic
        fun onAiCloseClick(activity: SceneDetailActivity, view: View) {
            activity.aiExamplesDialog?.dismiss()
        }

        // AI 例句弹窗：确定，生成的例句存为场景的句子（与标注一起保存）
        @JvmStatic
        fun onAiConfirmClick(activity: SceneDetailActivity, view: View) = with(activity) {
            val json = latestAiExamplesJson
            val scene = viewModel.getCurrentScene()
            // The dialog closes even when there is no result or no current scene to save to.
            aiExamplesDialog?.dismiss()
            if (json.isNullOrBlank() || scene == null) return@with
            // The save sends the annotations being edited, so it runs in edit mode and leaves it on success.
            if (!isEditMode) toggleEditMode()
            Toast.makeText(this, R.string.ai_examples_saved_toast, Toast.LENGTH_SHORT).show()
            // The title, category and description are the scene's stored values, not the edit
            // fields, so unsaved text in those fields is not sent with the sentences.
            viewModel.updateSceneInfo(scene.serverSceneId, scene.title, scene.categoryId, scene.description, json)
        }
    }
}
