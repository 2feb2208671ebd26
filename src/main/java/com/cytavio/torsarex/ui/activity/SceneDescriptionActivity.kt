/*
 * Collects a scene's title, description and category, then submits them together with image and
 * annotation data passed in the launching intent. onCreate reads and checks that intent data and
 * closes the screen if anything required is missing. Otherwise it starts three view-model
 * collectors. Categories fill the dropdown. Folders resolve the folder chosen at entry, and the
 * submit button stays disabled until that folder has a server id. Save state drives the loading
 * indicator and the outcome. Analytics events share one session id, and two flags ensure
 * completion and abandonment are each reported at most once.
 */
package com.cytavio.torsarex.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.database.entity.LocalSceneCategory
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.databinding.ActivitySceneDescriptionBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.viewmodel.SceneDescriptionViewModel
import analytics.AnalyticsTracker
import kotlinx.coroutines.launch

class SceneDescriptionActivity : BaseActivity() {

    private lateinit var binding: ActivitySceneDescriptionBinding
    private val viewModel: SceneDescriptionViewModel by viewModels()

    private var imageAccessUrl: String? = null
    private var imagePath: String? = null
    private var annotations: List<AnnotationResponse> = emptyList()
    private var categories: List<LocalSceneCategory> = emptyList()
    /**
     * Zero means no category is chosen; validateCategory treats it that way, so a category whose
     * serverCategoryId is 0 cannot be submitted.
     */
    private var selectedCategoryId: Int = 0
    /**
     * Local id of the resolved folder; it stays null while folders are loading or when
     * preferredFolderId is not found.
     */
    private var selectedFolderId: Long? = null
    /**
     * Null until the resolved folder has a server id; hideLoading and submission both depend on it
     * being set.
     */
    private var selectedServerFolderId: Long? = null
    /**
     * Taken from the intent; 0 means absent, and validateIntentData rejects that.
     */
    private var preferredFolderId: Long = 0L
    private var preferredFolderName: String = ""
    private var aiExamplesJson: String? = null
    private var creationSessionId: String = ""
    /**
     * Guards that make completion and abandonment mutually exclusive, one-shot analytics events.
     */
    private var hasReportedAbandonment = false
    private var hasReportedCompletion = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySceneDescriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        readIntentData()
        // finishWithMessage has already called finish on failure; returning here skips view setup
        // and the observers, so nothing is collected on a closing screen.
        if (!validateIntentData()) {
            return
        }

        initViews()
        observeViewModel()
        viewModel.initialize()
    }

    private fun readIntentData() {
        imageAccessUrl = intent.getStringExtra("image_access_url")
        imagePath = intent.getStringExtra("image_path")
        // The safe cast turns a missing or differently typed extra into an empty list, which
        // validation then rejects.
        annotations = intent.getSerializableExtra("annotations") as? ArrayList<AnnotationResponse> ?: arrayListOf()
        preferredFolderId = intent.getLongExtra("folder_id", 0L)
        preferredFolderName = intent.getStringExtra("folder_name").orEmpty()
        aiExamplesJson = intent.getStringExtra("ai_examples_json")
        creationSessionId = intent.getStringExtra("scene_creation_session_id").orEmpty()
        XLog.d("SceneDescriptionActivity preferredFolderId: $preferredFolderId")
    }

    /**
     * Checks run in order and stop at the first problem, so only one message is shown.
     * finishWithMessage returns false, which becomes the result of the when.
     */
    private fun validateIntentData(): Boolean {
        val accessUrl = imageAccessUrl
        return when {
            accessUrl.isNullOrEmpty() -> finishWithMessage("图片信息丢失")
            annotations.isEmpty() -> finishWithMessage("没有标注信息")
            preferredFolderId == 0L -> finishWithMessage("缺少收藏夹信息，请返回收藏夹后重新创建")
            else -> true
        }
    }

    private fun initViews() {
        binding.toolbar.setNavigationOnClickListener(SceneDescriptionClickListener(this, 0))
        binding.btnComplete.setOnClickListener(SceneDescriptionClickListener(this, 1))
        showFolderLoadingState()
        setupCategorySelection()
    }

    private fun setupCategorySelection() {
        binding.spinnerCategory.setOnItemClickListener { _, _, position, _ ->
            if (position < categories.size) {
                selectedCategoryId = categories[position].serverCategoryId
                XLog.d("Selected category: ${categories[position].name}, id: $selectedCategoryId")
            }
        }
    }

    private fun observeViewModel() {
        observeSaveState()
        observeCategories()
        observeFolders()
    }

    /**
     * Each collector runs in lifecycleScope until the activity is destroyed.
     */
    private fun observeSaveState() {
        lifecycleScope.launch {
            viewModel.saveState.collect { state ->
                when (state) {
                    is Result.Loading -> showLoading()
                    is Result.Success -> handleSaveSuccess()
                    is Result.Error -> handleSaveError(state.message)
                }
            }
        }
    }

    private fun observeCategories() {
        lifecycleScope.launch {
            viewModel.categories.collect { list ->
                categories = list
                setupCategorySpinner()
            }
        }
    }

    private fun observeFolders() {
        lifecycleScope.launch {
            viewModel.folders.collect { list ->
                applyCurrentFolder(list)
            }
        }
    }

    /**
     * Order matters: validation must pass before submitSceneInfo, whose non-null assertions rely
     * on validateFolder and validateImage having succeeded. Loading is shown before the call so
     * the button cannot be pressed twice.
     */
    private fun completeScene() {
        val title = binding.etTitle.text.toString().trim()
        val description = binding.etDescription.text.toString().trim()

        if (!validateSceneInput(title)) return
        clearInputErrors()
        trackSubmitClicked(description)
        showLoading()
        submitSceneInfo(title, description)
    }

    private fun validateSceneInput(title: String): Boolean {
        clearInputErrors()
        // && short-circuits, so the checks stop at the first failure and only that check's message
        // or error appears.
        return validateTitle(title) && validateCategory() && validateFolder() && validateImage()
    }

    private fun clearInputErrors() {
        binding.tilTitle.error = null
        binding.tilDescription.error = null
    }

    private fun validateTitle(title: String): Boolean {
        // For example, "a" is not empty but has length 1, so it fails and gets the minimum-length
        // message; an empty title gets the required-field message.
        val valid = title.isNotEmpty() && title.length >= 2
        if (!valid) {
            binding.tilTitle.error = if (title.isEmpty()) "请输入场景标题" else "场景标题至少需要2个字符"
        }
        return valid
    }

    private fun validateCategory(): Boolean {
        val valid = selectedCategoryId != 0
        if (!valid) {
            Toast.makeText(this, "请选择场景分类", Toast.LENGTH_SHORT).show()
        }
        return valid
    }

    private fun validateFolder(): Boolean {
        // showSubmitToast returns false, so each message branch also yields the failing result.
        return when {
            selectedFolderId == null -> showSubmitToast("正在确认当前收藏夹，请稍后")
            selectedServerFolderId == null -> showSubmitToast("当前收藏夹尚未同步，暂时不能创建场景")
            else -> true
        }
    }

    private fun validateImage(): Boolean {
        val valid = !imageAccessUrl.isNullOrEmpty()
        if (!valid) {
            showSubmitToast("图片信息缺失，请重新拍照")
        }
        return valid
    }

    fun setupCategorySpinner() {
        // An empty emission is ignored, so the previous adapter and selection stay in place.
        if (categories.isEmpty()) return

        val categoryNames = categories.map { it.name }
        binding.spinnerCategory.setAdapter(createCategoryAdapter(categoryNames))
        applyCategoryDropdownStyle(categoryNames.size)

        // The first category is auto-selected only when nothing is chosen yet, so a re-emitted
        // list keeps the user's choice.
        if (selectedCategoryId == 0) {
            applyDefaultCategory(categories.first())
        }
    }

    private fun createCategoryAdapter(categoryNames: List<String>): ArrayAdapter<String> {
        return ArrayAdapter(
            this,
            R.layout.item_scene_category_dropdown,
            R.id.tv_category_name,
            categoryNames
        )
    }

    private fun applyCategoryDropdownStyle(itemCount: Int) {
        binding.spinnerCategory.setDropDownBackgroundResource(R.drawable.bg_app_action_menu_popup)
        binding.spinnerCategory.setDropDownVerticalOffset(resources.getDimensionPixelSize(R.dimen.scene_category_dropdown_offset))
        // The height grows with the item count but is capped. For example, with a 48 px item and a
        // 200 px cap, 3 items give 144 px and 6 items give 288 px, which is limited to 200 px.
        binding.spinnerCategory.dropDownHeight = (itemCount * resources.getDimensionPixelSize(R.dimen.scene_category_dropdown_item_height))
            .coerceAtMost(resources.getDimensionPixelSize(R.dimen.scene_category_dropdown_max_height))
    }

    private fun applyDefaultCategory(category: LocalSceneCategory) {
        selectedCategoryId = category.serverCategoryId
        binding.spinnerCategory.setText(category.name, false)
        XLog.d("Auto-selected category: ${category.name}, id: $selectedCategoryId")
    }

    fun applyCurrentFolder(folderList: List<LocalSceneFolder>) {
        // Resolution stops only once both ids are known. A folder found without a server id is
        // therefore checked again on later emissions, and can switch from the syncing state to the
        // ready state.
        if (selectedFolderId != null && selectedServerFolderId != null) return
        // An empty list leaves the loading state from initViews untouched.
        if (folderList.isEmpty()) return

        val currentFolder = folderList.firstOrNull { it.id == preferredFolderId }
        if (currentFolder == null) {
            // The ids stay null here, so validateFolder keeps blocking submission.
            showFolderMissingState()
            return
        }
        selectCurrentFolder(currentFolder)
    }

    private fun selectCurrentFolder(folder: LocalSceneFolder) {
        selectedFolderId = folder.id
        selectedServerFolderId = folder.serverFolderId
        if (folder.serverFolderId == null) {
            showFolderSyncingState(folder.name)
        } else {
            showFolderReadyState(folder.name)
        }
        XLog.d("Current folder: ${folder.name}, server_folder_id: ${folder.serverFolderId}")
    }

    private fun submitSceneInfo(title: String, description: String) {
        viewModel.submitSceneInfo(
            title, description, selectedCategoryId, selectedServerFolderId!!,
            imageAccessUrl!!, imagePath, annotations, selectedFolderId!!, aiExamplesJson
        )
    }

    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        binding.btnComplete.isEnabled = false
    }

    private fun showFolderLoadingState() {
        updateFolderInfo(
            folderName = preferredFolderName.ifBlank { "正在确认收藏夹" },
            hint = "场景图会自动归入创建入口所在的收藏夹",
            ready = false
        )
    }

    private fun showFolderSyncingState(folderName: String) {
        updateFolderInfo(
            folderName = folderName,
            hint = "收藏夹正在同步，暂时不能创建场景",
            ready = false
        )
    }

    private fun showFolderReadyState(folderName: String) {
        updateFolderInfo(
            folderName = folderName,
            hint = "场景图会自动归入这个收藏夹",
            ready = true
        )
    }

    private fun showFolderMissingState() {
        updateFolderInfo(
            folderName = preferredFolderName.ifBlank { "未找到收藏夹" },
            hint = "请返回收藏夹页面后重新创建场景",
            ready = false
        )
    }

    private fun updateFolderInfo(folderName: String, hint: String, ready: Boolean) {
        val colorRes = if (ready) R.color.scene_description_success else R.color.scene_description_subtitle
        val iconRes = if (ready) R.drawable.ic_check_circle else R.drawable.ic_info
        binding.tvFolderName.text = folderName
        binding.tvFolderHint.text = hint
        binding.ivFolderStatus.setImageResource(iconRes)
        binding.ivFolderStatus.setColorFilter(getColor(colorRes))
        // The button is enabled only when the folder is ready and no save is in progress, so a
        // folder emission during a save cannot re-enable it.
        binding.btnComplete.isEnabled = ready && binding.progressBar.visibility != View.VISIBLE
    }

    fun handleSaveSuccess() {
        hideLoading()
        // Completion is recorded before finish, so the abandonment check sees
        // hasReportedCompletion and skips its event.
        reportCompletion()
        Toast.makeText(this, "场景创建完成", Toast.LENGTH_SHORT).show()
        markEmailBindingPromptPending()
        finish()
    }

    private fun markEmailBindingPromptPending() {
        // The pending flag is set only when the email is unverified and the prompt has not been
        // shown yet.
        if (!KvStore.getBool("email_verified", false) && !KvStore.getBool("email_binding_prompt_shown", false)) {
            KvStore.putBool("email_binding_prompt_pending", true)
        }
    }

    fun handleSaveError(message: String) {
        hideLoading()
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun hideLoading() {
        binding.progressBar.visibility = View.GONE
        // Re-enabling depends on the server folder id, matching the ready condition in
        // updateFolderInfo.
        binding.btnComplete.isEnabled = selectedServerFolderId != null
    }

    /**
     * Always returns false, so validators can use it directly as their failing result.
     */
    private fun showSubmitToast(message: String): Boolean {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        return false
    }

    /**
     * Logs, shows the message, closes the activity and returns false, so validateIntentData can
     * return it directly.
     */
    private fun finishWithMessage(message: String): Boolean {
        XLog.e(message)
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        finish()
        return false
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back presses go through exitCreation instead of the default handling, so abandonment is
        // reported before the screen closes.
        exitCreation()
    }

    private fun trackSubmitClicked(description: String) {
        // has_description is the string "true" or "false". No event is sent when the session id is
        // blank.
        val params = mapOf("has_description" to description.isNotBlank().toString())
        if (creationSessionId.isBlank()) return
        AnalyticsTracker.trackEvent(
            this,
            "scene_creation_submit_clicked",
            mapOf("scene_creation_session_id" to creationSessionId) + params
        )
    }

    private fun exitCreation() {
        reportAbandonment()
        finish()
    }

    private fun reportCompletion() {
        if (hasReportedCompletion) return
        // The flag is set before the session-id check, so even without an event it still
        // suppresses a later abandonment report.
        hasReportedCompletion = true
        if (creationSessionId.isBlank()) return
        AnalyticsTracker.trackEvent(
            this,
            "scene_creation_completed",
            mapOf("scene_creation_session_id" to creationSessionId)
        )
    }

    private fun reportAbandonment() {
        // Skipped after a completion or an earlier abandonment, so only one of the two events is
        // sent for a session.
        if (hasReportedCompletion || hasReportedAbandonment) return
        hasReportedAbandonment = true
        if (creationSessionId.isBlank()) return
        AnalyticsTracker.trackEvent(
            this,
            "scene_creation_abandoned",
            mapOf("scene_creation_session_id" to creationSessionId) + mapOf("exit_step" to "description")
        )
    }

    companion object {
        /**
         * Static entry points that take the activity explicitly; the view argument is not used by
         * either method.
         */
        @JvmStatic
        fun handleNavigationClick(activity: SceneDescriptionActivity, view: View) = activity.exitCreation()

        @JvmStatic
        fun handleCompleteClick(activity: SceneDescriptionActivity, view: View) = activity.completeScene()
    }
}
