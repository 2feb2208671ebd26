/*
 * The library tab: a scene-quota card, a growth-route card, an image-writing onboarding card and a
 * two-column grid of folders. The view model's flows are each collected in the view's lifecycle
 * scope by their own collector object, which calls back into the public render and refresh methods
 * here. Several clicks go through LibraryClickListener and end in the companion's @JvmStatic
 * handlers. A dismissed growth card and the shown completion dialog are remembered in KvStore
 * under keys made from the route code.
 */
package com.cytavio.torsarex.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.databinding.DialogTorsaRexBinding
import com.cytavio.torsarex.databinding.FragmentLibraryBinding
import com.cytavio.torsarex.model.FolderStats
import com.cytavio.torsarex.model.ImageWritingOnboardingState
import com.cytavio.torsarex.network.dto.LibraryHomeResponse
import com.cytavio.torsarex.network.dto.SceneGrowthRouteDto
import com.cytavio.torsarex.network.dto.SceneGrowthTaskDto
import com.cytavio.torsarex.network.dto.SceneQuotaSummaryDto
import com.cytavio.torsarex.repository.imageWritingOnboardingState
import com.cytavio.torsarex.ui.activity.FolderScenesActivity
import com.cytavio.torsarex.ui.activity.ImageWritingCreateActivity
import com.cytavio.torsarex.ui.activity.StatusBarController
import com.cytavio.torsarex.ui.adapter.FolderAdapter
import com.cytavio.torsarex.ui.adapter.FolderItem
import com.cytavio.torsarex.ui.dialog.CreateFolderDialog
import com.cytavio.torsarex.ui.dialog.DeleteFolderDialog
import com.cytavio.torsarex.ui.dialog.EditFolderDialog
import com.cytavio.torsarex.util.DialogActionClickListener
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.viewmodel.LibraryViewModel
import kotlinx.coroutines.launch

/**
 * 景库页：场景空间、成长路线、看图写作入门和收藏夹列表。
 */
class LibraryFragment : Fragment(), StatusBarController {
    private var _binding: FragmentLibraryBinding? = null
    /**
     * Throws outside onCreateView to onDestroyView; the collectors run in the view lifecycle's
     * scope, which is cancelled when the view is destroyed.
     */
    internal val binding get() = _binding!!
    internal val viewModel: LibraryViewModel by viewModels()

    private lateinit var folderAdapter: FolderAdapter
    /**
     * Kept on the fragment, so the expanded state survives each re-render of the growth card.
     */
    private var growthExpanded = true
    /**
     * Held so a second completion dialog is not stacked on the first and so it can be closed with
     * the view.
     */
    private var growthDialog: AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLibraryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window belongs to the activity, so the bar settings are reapplied in onResume and
        // whenever this fragment is shown again.
        applyStatusBar()
        applyAppBarInset()
        initViews()
        // Observers are attached before the load starts, so its results are collected.
        observeViewModel()
        viewModel.loadFolders()
    }

    override fun onResume() {
        super.onResume()
        applyStatusBar()
        viewModel.refreshLibraryHomeIfLoaded()
        // Writing a piece elsewhere moves the onboarding on, so it is re-read on every return.
        if (viewModel.libraryHomeLoaded.value) renderImageWritingOnboarding()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            applyStatusBar()
            viewModel.refreshLibraryHomeIfLoaded()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A dialog left open would outlive the view it was opened from.
        growthDialog?.dismiss()
        growthDialog = null
        _binding = null
    }

    /**
     * Transparent status bar with dark icons; the app bar takes the bar's height as top padding.
     */
    override fun applyStatusBar() {
        requireActivity().window.apply {
            statusBarColor = Color.TRANSPARENT
            WindowInsetsControllerCompat(this, decorView).isAppearanceLightStatusBars = true
        }
    }

    private fun applyAppBarInset() {
        // Only the top padding follows the status bar; the other sides keep their padding, and the
        // insets are returned so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBar) { v, insets ->
            v.setPadding(v.paddingLeft, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, v.paddingRight, v.paddingBottom)
            insets
        }
    }

    private fun initViews() {
        folderAdapter = FolderAdapter(
            onItemClick = { folder -> openFolder(folder) },
            onItemLongClick = { folder -> showEditFolderDialog(folder) },
            onDeleteClick = { folder -> showDeleteFolderDialog(folder) }
        )
        // The folder grid has two columns.
        binding.recyclerViewFolders.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerViewFolders.adapter = folderAdapter

        binding.swipeRefreshLayout.setOnRefreshListener(FragmentRefreshListener(this, 0))
        binding.btnImageWritingOnboarding.setOnClickListener(LibraryClickListener(this, 0))
        binding.btnEmptyAction.setOnClickListener(LibraryClickListener(this, 1))
        binding.btnAddFolder.setOnClickListener(LibraryClickListener(this, 1))
        binding.btnGrowthCompletedDismiss.setOnClickListener(LibraryClickListener(this, 2))
        binding.layoutGrowthHeader.setOnClickListener { toggleGrowthBody() }
    }

    private fun observeViewModel() {
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch { viewModel.folders.collect(FoldersCollector(this@LibraryFragment)) }
        scope.launch { viewModel.folderStats.collect(FolderStatsCollector(this@LibraryFragment)) }
        scope.launch { viewModel.loadingState.collect(LoadingStateCollector(this@LibraryFragment)) }
        scope.launch { viewModel.operationResult.collect(OperationResultCollector(this@LibraryFragment)) }
        scope.launch { viewModel.libraryHome.collect(LibraryHomeCollector(this@LibraryFragment)) }
        scope.launch { viewModel.libraryHomeLoaded.collect(LibraryHomeLoadedCollector(this@LibraryFragment)) }
    }

    fun showLoading() {
        binding.llProgress.isVisible = true
    }

    fun hideLoading() {
        binding.llProgress.isVisible = false
    }

    fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        XLog.e("LibraryFragment error: $message")
    }

    fun updateEmptyState(isEmpty: Boolean) {
        binding.layoutEmpty.isVisible = isEmpty
        binding.recyclerViewFolders.isVisible = !isEmpty
    }

    fun refreshFolderList(folders: List<LocalSceneFolder>, stats: Map<Long, FolderStats>) {
        // Each folder is paired with its stats by id; a folder missing from the map gets null
        // stats.
        folderAdapter.submitList(folders.map { FolderItem(it, stats[it.id]) })
    }

    // ===== 场景空间与成长路线 =====

    fun renderLibraryHome(home: LibraryHomeResponse?) {
        // A null home hides the quota card and the growth card.
        renderSceneQuota(home?.quota, home?.growthRoute)
        renderGrowthRoute(home?.growthRoute)
    }

    private fun renderSceneQuota(quota: SceneQuotaSummaryDto?, route: SceneGrowthRouteDto?) {
        binding.layoutSceneQuotaCard.isVisible = quota != null
        if (quota == null) return
        val used = quota.usedCount.toInt()
        val limit = quota.totalLimit
        // Without a limit, or with an unlimited quota, only the used count is shown.
        binding.tvSceneQuotaCount.text = if (quota.unlimited || limit == null) {
            getString(R.string.library_quota_title_used_only, used)
        } else {
            getString(R.string.library_quota_title_with_limit, used, limit)
        }
        // An unlimited quota has no bar; a limited one shows how much of it is used.
        binding.tvSceneQuotaRemaining.isVisible = !quota.unlimited && limit != null && limit > 0
        // E.g. 7 used of 20 gives 35; 25 of 20 gives 125, held to 100.
        if (limit != null && limit > 0) binding.progressSceneQuota.progress = (used * 100 / limit).coerceIn(0, 100)

        binding.tvQuotaHintCurrent.text = when {
            quota.unlimited -> getString(R.string.library_quota_member_unlocked)
            quota.exceeded || quota.remainingCount == 0 -> getString(R.string.library_quota_upgrade_tip)
            else -> ""
        }
        // A hint left empty by the when above is hidden.
        binding.tvQuotaHintCurrent.isVisible = binding.tvQuotaHintCurrent.text.isNotEmpty()
        // Scene space still to be won from unfinished growth tasks.
        val growthQuota = route?.tasks.orEmpty().filterNot { it.isFinished }
            .sumOf { task -> task.rewards.filter { it.rewardType.equals("QUOTA", true) }.sumOf { it.amount } }
        // Hidden when there is no route or the quota is unlimited.
        binding.tvQuotaHintNext.isVisible = route != null && !quota.unlimited
        // E.g. two unfinished tasks with QUOTA rewards of 3 and 2 give 5; with none left, the
        // completed tip shows instead.
        binding.tvQuotaHintNext.text = if (growthQuota > 0) {
            getString(R.string.library_quota_growth_tip, growthQuota)
        } else {
            getString(R.string.library_quota_growth_completed_tip)
        }
    }

    private fun renderGrowthRoute(route: SceneGrowthRouteDto?) {
        // One sorted list feeds both the step row and the task list, so step numbers match the
        // task order.
        val tasks = route?.tasks.orEmpty().sortedWith(GrowthTaskSortOrderComparator())
        val routeKey = growthDismissKey(route)
        // A route without tasks, or a completed one the user has dismissed, shows no card.
        if (route == null || tasks.isEmpty() || KvStore.getBool(routeKey, false)) {
            binding.layoutGrowthCard.isVisible = false
            return
        }
        binding.layoutGrowthCard.isVisible = true
        val finished = tasks.count { it.isFinished }
        // Completed only when every task is finished.
        val completed = finished == tasks.size
        binding.tvGrowthTitle.text = route.name?.takeIf { it.isNotBlank() } ?: getString(R.string.library_growth_title)
        binding.tvGrowthProgress.text = getString(R.string.library_growth_progress_format, finished, tasks.size)
        binding.tvGrowthDesc.text = route.description?.takeIf { it.isNotBlank() } ?: getString(R.string.library_growth_default_desc)
        binding.layoutGrowthCompleted.isVisible = completed
        binding.ivGrowthToggle.isVisible = !completed
        // A completed route never shows the body, whatever growthExpanded holds.
        binding.layoutGrowthBody.isVisible = !completed && growthExpanded

        // Both containers are cleared first, so each new emission of the home data rebuilds the
        // rows instead of adding to them.
        binding.layoutGrowthRouteProgress.removeAllViews()
        binding.layoutGrowthTasks.removeAllViews()
        tasks.forEachIndexed { index, task ->
            binding.layoutGrowthRouteProgress.addView(growthStepView(index, task))
            binding.layoutGrowthTasks.addView(growthTaskView(task))
        }
        // The dialog guards itself against showing twice.
        if (completed) showGrowthCompletedDialog()
    }

    private fun growthStepView(index: Int, task: SceneGrowthTaskDto) = TextView(requireContext()).apply {
        // Steps are numbered from 1.
        text = getString(R.string.library_growth_step_title_format, index + 1)
        val pad = dp(8)
        setPadding(pad, pad / 2, pad, pad / 2)
        // Finished steps are filled, open ones stay outlined in grey text.
        setTextColor(if (task.isFinished) Color.WHITE else ContextCompat.getColor(context, R.color.dark_gray))
        setBackgroundColor(if (task.isFinished) ContextCompat.getColor(context, R.color.green) else Color.TRANSPARENT)
    }

    private fun growthTaskView(task: SceneGrowthTaskDto) = TextView(requireContext()).apply {
        val progress = if (task.isFinished) {
            getString(R.string.library_growth_task_done)
        } else {
            // Progress is capped at the target, e.g. 5 done of 3 shows 3 of 3.
            getString(R.string.library_growth_task_progress_format, task.progressCount.coerceAtMost(task.targetCount), task.targetCount)
        }
        val desc = task.description?.takeIf { it.isNotBlank() } ?: getString(R.string.library_growth_task_default_desc)
        // COIN and QUOTA are matched ignoring case; any other type shows generically only with a
        // positive amount and is otherwise dropped.
        val rewards = task.rewards.mapNotNull { reward ->
            when {
                reward.rewardType.equals("COIN", true) -> getString(R.string.library_growth_reward_coin, reward.amount)
                reward.rewardType.equals("QUOTA", true) -> getString(R.string.library_growth_reward_quota, reward.amount)
                reward.amount > 0 -> getString(R.string.library_growth_reward_item, reward.amount)
                else -> null
            }
        }.joinToString(getString(R.string.library_growth_reward_separator))
        // Blank parts are left out, e.g. a task without rewards gives two lines.
        text = listOf("${task.title}  $progress", desc, rewards).filter { it.isNotBlank() }.joinToString("\n")
        setPadding(0, dp(8), 0, dp(8))
        alpha = if (task.isFinished) 0.6f else 1f
    }

    private fun toggleGrowthBody() {
        // A completed route has no body to toggle.
        if (binding.layoutGrowthCompleted.isVisible) return
        growthExpanded = !growthExpanded
        binding.layoutGrowthBody.isVisible = growthExpanded
        // Activated is the collapsed state.
        binding.ivGrowthToggle.isActivated = !growthExpanded
        binding.ivGrowthToggle.contentDescription =
            getString(if (growthExpanded) R.string.library_growth_collapse else R.string.library_growth_expand)
    }

    /** Shown once per completed route, until the user acknowledges it. */
    private fun showGrowthCompletedDialog() {
        // The "_dialog" suffix keeps the dialog's flag apart from the card's dismissal flag.
        val key = growthDismissKey(viewModel.libraryHome.value?.growthRoute) + "_dialog"
        if (growthDialog?.isShowing == true || KvStore.getBool(key, false)) return
        val dialogBinding = DialogTorsaRexBinding.inflate(layoutInflater)
        dialogBinding.ivDialogIcon.setImageResource(R.drawable.ic_trophy)
        dialogBinding.tvDialogTitle.text = getString(R.string.library_growth_completed)
        dialogBinding.tvDialogContent.text = getString(R.string.library_growth_completed_detail)
        dialogBinding.btnDialogPositive.text = getString(R.string.library_growth_completed_dismiss)
        dialogBinding.btnDialogPositive.setOnClickListener(LibraryClickListener(this, 3))
        dialogBinding.btnDialogNeutral.isVisible = false
        dialogBinding.btnDialogNegative.text = getString(R.string.close)
        dialogBinding.btnDialogNegative.setOnClickListener(LibraryClickListener(this, 4))
        // The flag is stored as the dialog opens, so closing it with either button leaves it set.
        KvStore.putBool(key, true)
        growthDialog = AlertDialog.Builder(requireContext()).setView(dialogBinding.root).show()
    }

    private fun growthDismissKey(route: SceneGrowthRouteDto?) = "library_growth_dismissed_${route?.routeCode.orEmpty()}"

    /** Hides the completed route's card for good. */
    private fun dismissCompletedGrowth() {
        // renderGrowthRoute reads this flag and keeps the card hidden on later renders.
        KvStore.putBool(growthDismissKey(viewModel.libraryHome.value?.growthRoute), true)
        binding.layoutGrowthCard.isVisible = false
    }

    // ===== 看图写作入门 =====

    /**
     * The card shows the next onboarding step while there is one; a completed onboarding hides it.
     */
    fun renderImageWritingOnboarding() {
        val state = imageWritingOnboardingState()
        // Any state other than COMPLETED keeps the card visible; CREATE picks the create texts,
        // every other visible state the practice texts.
        binding.layoutImageWritingOnboarding.isVisible = state != ImageWritingOnboardingState.COMPLETED
        val create = state == ImageWritingOnboardingState.CREATE
        binding.tvImageWritingOnboardingTask.text = getString(
            if (create) R.string.image_writing_onboarding_create_task else R.string.image_writing_onboarding_practice_task
        )
        binding.tvImageWritingOnboardingDesc.text = getString(
            if (create) R.string.image_writing_onboarding_create_desc else R.string.image_writing_onboarding_practice_desc
        )
        // The step count shown is the state's ordinal, so it follows the enum's declaration order.
        binding.tvImageWritingOnboardingProgress.text = getString(R.string.image_writing_onboarding_progress, state.ordinal)
        binding.btnImageWritingOnboarding.text = getString(
            if (create) R.string.image_writing_onboarding_create else R.string.image_writing_onboarding_practice
        )
    }

    /** Lets the user pick the folder an image writing goes into; one folder is taken at once. */
    private fun pickImageWritingFolder(open: (LocalSceneFolder) -> Unit) {
        val folders = viewModel.folders.value
        // No folder: a toast asks for one; one folder: used directly; more: a list dialog whose
        // choice arrives in onImageWritingFolderSelected.
        when (folders.size) {
            0 -> Toast.makeText(requireContext(), R.string.create_folder_first, Toast.LENGTH_SHORT).show()
            1 -> open(folders.first())
            else -> AlertDialog.Builder(requireContext())
                .setTitle(R.string.image_writing_onboarding_folder_title)
                .setItems(folders.map { it.name }.toTypedArray(), DialogActionClickListener(2, this, folders))
                .show()
        }
    }

    /** The onboarding's step in [folder]: a first writing to create, then the folder's writings to practise. */
    private fun openImageWritingCreate(folder: LocalSceneFolder) {
        XLog.d("Image writing onboarding: create in folder ${folder.id}")
        // Past the create step, the folder opens on its image writing tab instead of the create
        // screen.
        if (imageWritingOnboardingState() != ImageWritingOnboardingState.CREATE) {
            openFolder(folder, imageWritingTab = true)
            return
        }
        startActivity(
            Intent(requireContext(), ImageWritingCreateActivity::class.java)
                .putExtra("folder_id", folder.id)
                .putExtra("folder_name", folder.name)
        )
    }

    // ===== 收藏夹 =====

    private fun showCreateFolderDialog() {
        CreateFolderDialog().apply {
            // The dialog only passes the entered name; the view model does the creation.
            onConfirm = { name -> viewModel.createFolder(name) }
        }.show(childFragmentManager, "CreateFolderDialog")
    }

    private fun showEditFolderDialog(folder: LocalSceneFolder) {
        EditFolderDialog().apply {
            arguments = Bundle().apply {
                putLong("folder_id", folder.id)
                putString("current_name", folder.name)
            }
            onConfirm = { folderId, newName -> viewModel.updateFolderName(folderId, newName) }
        }.show(childFragmentManager, "EditFolderDialog")
    }

    private fun showDeleteFolderDialog(folder: LocalSceneFolder) {
        DeleteFolderDialog().apply {
            arguments = Bundle().apply {
                putLong("folder_id", folder.id)
                putString("folder_name", folder.name)
                // -1 marks a folder that never reached the server.
                putLong("server_folder_id", folder.serverFolderId ?: -1L)
            }
            // serverFolderId is whatever the dialog hands back, -1 included.
            onConfirm = { folderId, serverFolderId -> viewModel.deleteFolder(folderId, serverFolderId) }
        }.show(childFragmentManager, "DeleteFolderDialog")
    }

    private fun openFolder(folder: LocalSceneFolder, imageWritingTab: Boolean = false) {
        XLog.d("Open folder ${folder.id}")
        startActivity(
            Intent(requireContext(), FolderScenesActivity::class.java)
                .putExtra("folder_id", folder.id)
                .putExtra("folder_name", folder.name)
                .putExtra("open_image_writing_tab", imageWritingTab)
        )
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    companion object {
        // 看图写作入门按钮：创建时先选收藏夹，练习时打开写过作品的收藏夹
        @JvmStatic
        fun onImageWritingOnboardingClick(fragment: LibraryFragment, view: View) = with(fragment) {
            // Picks or takes a folder, then runs the onboarding's current step in it.
            pickImageWritingFolder { folder -> openImageWritingCreate(folder) }
        }

        // 新建收藏夹（空状态按钮与标题栏按钮）
        @JvmStatic
        fun onPrimaryActionClick(fragment: LibraryFragment, view: View) = fragment.showCreateFolderDialog()

        // 收起已完成的成长路线
        @JvmStatic
        fun onSecondaryActionClick(fragment: LibraryFragment, view: View) = fragment.dismissCompletedGrowth()

        // 成长路线完成弹窗：知道了
        @JvmStatic
        fun onGrowthDialogPrimaryClick(fragment: LibraryFragment, view: View) = with(fragment) {
            growthDialog?.dismiss()
            // The dialog closes first, then the card is hidden and its dismissal stored.
            dismissCompletedGrowth()
        }

        // 成长路线完成弹窗：关闭
        @JvmStatic
        fun onGrowthDialogSecondaryClick(fragment: LibraryFragment, view: View) {
            // Only closes the dialog; the card stays, though the dialog's own flag is already set.
            fragment.growthDialog?.dismiss()
        }

        // 下拉刷新：收藏夹与景库首页一并重新拉取
        @JvmStatic
        fun refreshLibrary(fragment: LibraryFragment) = fragment.viewModel.refresh()

        // 看图写作选收藏夹弹窗的选项
        @JvmStatic
        fun onImageWritingFolderSelected(fragment: LibraryFragment, folders: List<*>, dialog: DialogInterface, which: Int) {
            // The chosen index is looked up in the list given to the dialog; an index out of range
            // or an item that is not a LocalSceneFolder is ignored.
            dialog.dismiss()
            (folders.getOrNull(which) as? LocalSceneFolder)?.let { fragment.openImageWritingCreate(it) }
        }
    }
}
