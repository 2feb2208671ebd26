package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityReviewListBinding
import com.cytavio.torsarex.databinding.DialogReviewHistoryBinding
import com.cytavio.torsarex.model.MemoryEntryRoute
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.model.StudyMode
import com.cytavio.torsarex.network.dto.ReviewLevelResponse
import com.cytavio.torsarex.ui.adapter.ReviewHistoryAdapter
import com.cytavio.torsarex.ui.adapter.ReviewLevelAdapter
import com.cytavio.torsarex.viewmodel.ReviewHistoryDialogData
import com.cytavio.torsarex.viewmodel.ReviewLaunchData
import com.cytavio.torsarex.viewmodel.ReviewViewModel
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * 复习列表页，展示待复习关卡并处理进入闯关与历史记录弹窗。
 */
class ReviewListActivity : BaseActivity() {

    private val viewModel: ReviewViewModel by viewModels()
    /**
     * These references are passed by position, so their order must match the adapter's start and
     * history callback parameters.
     */
    private val levelAdapter = ReviewLevelAdapter(
        ::startReview,
        ::loadReviewHistory
    )
    private val historyAdapter = ReviewHistoryAdapter()
    private var historyDialog: AlertDialog? = null

    private lateinit var binding: ActivityReviewListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReviewListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyImmersiveLightStatusBar()
        applyTopInset(binding.appBar)

        setupToolbar()
        setupList()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Reloading in onResume refreshes the pending list whenever the user returns, including
        // after finishing a review on the challenge page.
        loadReviews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a still-open history dialog from outliving the destroyed activity
        // window.
        historyDialog?.dismiss()
        historyDialog = null
    }

    /**
     * 绑定页面顶部工具栏并初始化返回事件。
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    /**
     * 初始化待复习关卡列表与下拉刷新。
     */
    private fun setupList() {
        binding.rvReviews.layoutManager = LinearLayoutManager(this)
        binding.rvReviews.adapter = levelAdapter
        binding.swipeRefreshLayout.setOnRefreshListener { loadReviews() }
    }

    /**
     * 观察复习列表、加载态、异常提示、历史记录与复习启动状态。
     */
    private fun observeViewModel() {
        observeReviewList()
        observeLoadingState()
        observeErrorMessage()
        observeReviewHistory()
        observeReviewLaunch()
    }

    /**
     * 观测待复习关卡列表，并同步空态 UI。
     */
    private fun observeReviewList() {
        lifecycleScope.launch {
            viewModel.reviewLevels.collect { levels ->
                levelAdapter.submitList(levels)
                updateEmptyState(levels.isEmpty())
            }
        }
    }

    /**
     * 观测加载状态，切换进度条并结束下拉刷新。
     */
    private fun observeLoadingState() {
        lifecycleScope.launch {
            viewModel.isReviewLoading.collect { isLoading ->
                binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                // Every loading emission clears the pull-to-refresh spinner, both on start and on
                // finish, so the progress bar becomes the only loading indicator.
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * 监听 ViewModel 抛出的错误信息并给用户提示。
     */
    private fun observeErrorMessage() {
        lifecycleScope.launch {
            viewModel.errorMessage.collect { message ->
                Toast.makeText(this@ReviewListActivity, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 观察历史记录加载状态，用于控制弹窗展示结果。
     */
    private fun observeReviewHistory() {
        lifecycleScope.launch {
            viewModel.reviewHistoryState.collect { state ->
                handleReviewHistoryState(state)
            }
        }
    }

    /**
     * 观察复习启动前的数据准备状态，成功后再进入闯关页。
     */
    private fun observeReviewLaunch() {
        lifecycleScope.launch {
            viewModel.reviewLaunchState.collect { state ->
                handleReviewLaunchState(state)
            }
        }
    }

    /**
     * 加载或刷新待复习关卡列表。
     */
    private fun loadReviews() {
        viewModel.loadPendingReviews()
    }

    /**
     * 控制列表与空态区域的显示切换。
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        binding.layoutEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.rvReviews.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * 启动具体关卡复习，真正落地开始在准备完成后触发。
     */
    private fun startReview(review: ReviewLevelResponse) {
        // Incomplete levels are rejected here, before the ViewModel starts any launch preparation.
        if (!hasRequiredReviewIds(review)) {
            Toast.makeText(this, "关卡信息不完整，暂时无法开始复习", Toast.LENGTH_SHORT).show()
            return
        }

        viewModel.prepareReviewLaunch(review)
    }

    /**
     * 校验复习关卡基础 ID 是否完整。
     */
    private fun hasRequiredReviewIds(review: ReviewLevelResponse): Boolean {
        // A null ID becomes -1 and fails the check. All four IDs must be positive, e.g. a null
        // pageId blocks the launch.
        return review.levelId > 0 &&
            (review.serverSceneId ?: -1L) > 0 &&
            (review.chapterId ?: -1L) > 0 &&
            (review.pageId ?: -1L) > 0
    }

    /**
     * 准备完成后按 `REVIEW` 入口携带句子快照跳转到闯关页。
     */
    private fun startWordMemoryTest(launchData: ReviewLaunchData) {
        // By name until WordMemoryTestActivity comes into the build.
        val intent = Intent().setClassName(this, "com.cytavio.torsarex.ui.activity.WordMemoryTestActivity").apply {
            putExtra("study_mode", StudyMode.OFFICIAL_CHALLENGE.value)
            putExtra("memory_entry_route", MemoryEntryRoute.REVIEW.value)
            // A fresh session ID is generated on every launch, so two reviews of the same level
            // never share one.
            putExtra("memory_session_id", UUID.randomUUID().toString())
            putExtra("server_scene_id", launchData.serverSceneId)
            putExtra("level_id", launchData.levelId)
            putExtra("chapter_id", launchData.chapterId)
            putExtra("page_id", launchData.pageId)
            // A null or blank snapshot is left out entirely, so the receiver sees the extra as
            // absent rather than empty.
            if (!launchData.sentencesJson.isNullOrBlank()) {
                putExtra("sentences_json", launchData.sentencesJson)
            }
        }
        startActivity(intent)
    }

    /**
     * 根据历史记录异步状态控制弹窗展示与失败提示。
     */
    private fun handleReviewHistoryState(state: Result<ReviewHistoryDialogData>) {
        when (state) {
            is Result.Loading -> Unit
            is Result.Success -> showReviewHistoryDialog(state.data)
            is Result.Error -> Toast.makeText(this, state.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 根据复习启动准备状态决定是否展示加载中或进入闯关页。
     */
    private fun handleReviewLaunchState(state: Result<ReviewLaunchData>) {
        when (state) {
            is Result.Loading -> binding.progressBar.visibility = View.VISIBLE
            is Result.Success -> {
                binding.progressBar.visibility = View.GONE
                startWordMemoryTest(state.data)
            }

            is Result.Error -> {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this, state.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 拉取单个复习关卡的历史记录并交给 ViewModel 处理弹窗状态。
     */
    private fun loadReviewHistory(review: ReviewLevelResponse) {
        viewModel.loadReviewHistory(review)
    }

    /**
     * 展示复习历史弹窗，根据数据情况切换列表与空态。
     */
    private fun showReviewHistoryDialog(data: ReviewHistoryDialogData) {
        val dialogBinding = DialogReviewHistoryBinding.inflate(layoutInflater)
        bindHistoryDialog(dialogBinding, data)
        // The previous dialog is closed before its reference is replaced, so a second history load
        // never leaves an unreachable dialog on screen.
        historyDialog?.dismiss()
        historyDialog = MaterialAlertDialogBuilder(this)
            .setView(dialogBinding.root)
            .setPositiveButton("关闭", null)
            .show()
            .also { dialog ->
                dialog.window?.setBackgroundDrawable(
                    ContextCompat.getDrawable(this, R.drawable.bg_review_dialog_surface)
                )
            }
    }

    /**
     * 绑定复习历史弹窗标题、列表与空态布局。
     */
    private fun bindHistoryDialog(
        dialogBinding: DialogReviewHistoryBinding,
        data: ReviewHistoryDialogData
    ) {
        dialogBinding.tvHistoryTitle.text = buildHistoryTitle(data.levelName)
        dialogBinding.rvHistory.layoutManager = LinearLayoutManager(this)
        // One history adapter is shared across every dialog and is reattached to each new
        // RecyclerView; submitList replaces the rows from the earlier level.
        dialogBinding.rvHistory.adapter = historyAdapter
        historyAdapter.submitList(data.histories)

        val isEmpty = data.histories.isEmpty()
        dialogBinding.tvHistoryEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        dialogBinding.rvHistory.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * 生成历史弹窗标题，统一空标题兜底文案。
     */
    private fun buildHistoryTitle(levelName: String): String {
        // A blank name falls back to the generic title, while "Unit 3" becomes "Unit 3 的复习记录".
        return if (levelName.isBlank()) "复习记录" else "$levelName 的复习记录"
    }
}
