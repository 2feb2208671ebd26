/*
 * Shows the scenes of one server category as a paged list with pull-to-refresh, using the category
 * id and name passed in the launching Intent. onCreate reads those extras and closes the screen
 * when the id is missing; otherwise it builds the adapter, starts collecting three ViewModel flows
 * and only then calls initialize. The scenes flow toggles the empty view, pagingState drives the
 * progress bar, refresh spinner and error toasts, and pagingData becomes the adapter list with an
 * optional footer item. More pages are requested both by the scroll listener and by the adapter's
 * onLoadMore callback.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.databinding.ActivityCategoryDetailBinding
import com.cytavio.torsarex.model.PagingState
import com.cytavio.torsarex.network.dto.SceneResponse
import com.cytavio.torsarex.ui.adapter.BaseAdapterItem
import com.cytavio.torsarex.ui.adapter.DefaultAdapterItem
import com.cytavio.torsarex.ui.adapter.SceneAdapter
import com.cytavio.torsarex.ui.adapter.SceneItem
import com.cytavio.torsarex.viewmodel.CategoryDetailViewModel
import kotlinx.coroutines.launch

/**
 * 分类详情页面
 * 显示分类下的场景列表，支持分页加载和下拉刷新
 */
class CategoryDetailActivity : BaseActivity() {
    
    private lateinit var binding: ActivityCategoryDetailBinding
    private val viewModel: CategoryDetailViewModel by viewModels()
    /**
     * Assigned in initViews; the pagingData collector writes to it, so it must be set before
     * observeViewModel runs.
     */
    lateinit var sceneAdapter: SceneAdapter
    
    // 从Intent获取的参数
    private var serverCategoryId: Int = 0
    private var categoryName: String = ""
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCategoryDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 获取Intent参数
        serverCategoryId = intent.getIntExtra("server_category_id", 0)
        // A missing name becomes an empty toolbar title rather than null.
        categoryName = intent.getStringExtra("category_name") ?: ""
        
        XLog.d("CategoryDetailActivity created, categoryId: $serverCategoryId, categoryName: $categoryName")
        
        // 验证参数
        if (serverCategoryId == 0) {
            // An id of 0 is also what getIntExtra returns when the extra is absent, so both cases
            // end here; returning skips viewModel.initialize and all view setup.
            XLog.e("Invalid category ID")
            finish()
            return
        }
        
        // initViews has to run before observeViewModel, because the pagingData collector reads
        // sceneAdapter, a lateinit field.
        initViews()
        observeViewModel()
        
        // 初始化ViewModel并加载数据
        viewModel.initialize(serverCategoryId)
    }
    
    /**
     * 初始化视图
     */
    private fun initViews() {
        // 设置Toolbar标题
        binding.toolbar.title = categoryName
        // Back navigation goes through the companion helper, which simply finishes this activity.
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(this, it) }
        
        // 初始化场景列表
        sceneAdapter = SceneAdapter(
            onItemClick = { scene ->
                navigateToSceneDetail(scene)
            },
            onLoadMore = {
                viewModel.loadNextPage()
            },
            onRetryLoadMore = {
                viewModel.retryLoadMore()
            }
        )
        
        binding.recyclerViewScenes.apply {
            layoutManager = LinearLayoutManager(this@CategoryDetailActivity)
            adapter = sceneAdapter
            
            // 添加滚动监听
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    
                    // The cast holds because the layout manager is set to a LinearLayoutManager
                    // just above.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    // Loading starts within three items of the end: with 8 children visible, first
                    // position 40 and 50 items in total, 48 >= 47 holds. The
                    // firstVisibleItemPosition >= 0 check skips the -1 result returned when
                    // nothing is laid out.
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    
                    // 接近底部时加载更多
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount - 3 &&
                        firstVisibleItemPosition >= 0
                    ) {
                        // onScrolled fires for every scroll step, so canLoadMore keeps repeated
                        // calls near the bottom from asking for the same page again.
                        if (viewModel.canLoadMore()) {
                            viewModel.loadNextPage()
                        }
                    }
                }
            })
        }
        
        // 设置下拉刷新
        binding.swipeRefreshLayout.setOnRefreshListener { onSwipeRefresh(this) }
    }
    
    /**
     * 导航到公开场景详情页面
     */
    private fun navigateToSceneDetail(scene: SceneResponse) {
        XLog.d("Navigating to scene detail: ${scene.sceneId}")
        
        val intent = Intent(this, PublicSceneDetailActivity::class.java).apply {
            putExtra("server_scene_id", scene.sceneId)
            // The category id and name are forwarded so the detail screen knows which category the
            // scene came from.
            putExtra("server_category_id", serverCategoryId) // 传递服务器分类ID
            putExtra("category_name", categoryName)
            // 场景详情只能查看，不能编辑
            putExtra("allow_edit", false)
        }
        startActivity(intent)
    }
    
    /**
     * 观察ViewModel数据
     */
    private fun observeViewModel() {
        // 观察场景列表
        lifecycleScope.launch {
            // Each collector runs in lifecycleScope, so it stays active until the activity is
            // destroyed.
            viewModel.scenes.collect { scenes ->
                XLog.d("Scenes updated: ${scenes.size} items")
                updateScenesList(scenes)
            }
        }
        
        // 观察分页状态
        lifecycleScope.launch {
            viewModel.pagingState.collect { state ->
                handlePagingState(state)
            }
        }
        
        // 观察分页数据
        lifecycleScope.launch {
            // A null pagingData emission is ignored and leaves the current list in place.
            viewModel.pagingData.collect { pagingData ->
                pagingData?.let {
                    // 更新adapter的分页状态
                    val currentState = viewModel.pagingState.value
                    // The adapter's pagingState is set before submitList, so the footer item binds
                    // with the state that was current when this page arrived.
                    sceneAdapter.pagingState = currentState
                    
                    // 提交场景列表
                    val scenes = it.items.map { scene -> SceneItem(scene) }.toMutableList<BaseAdapterItem>()
                    
                    // 仅在有更多数据、正在加载或加载出错时添加底部项
                    if (it.hasMore || currentState is PagingState.LoadingMore || currentState is PagingState.LoadMoreError) {
                        // The footer is added when more pages exist or a load-more is running or
                        // has failed; for example, 20 scenes with hasMore true give a 21-item
                        // list.
                        scenes.add(DefaultAdapterItem.INSTANCE)
                    }
                    
                    sceneAdapter.submitList(scenes)
                }
            }
        }
    }
    
    /**
     * 更新场景列表
     */
    internal fun updateScenesList(scenes: List<SceneResponse>) {
        // Only visibility changes here; the list content itself comes from the pagingData
        // collector.
        if (scenes.isEmpty()) {
            showEmptyState()
        } else {
            hideEmptyState()
        }
    }
    
    /**
     * 处理分页状态
     */
    private fun handlePagingState(state: PagingState) {
        when (state) {
            is PagingState.Loading -> {
                // During pull-to-refresh the swipe spinner already shows progress, so the
                // full-screen progress bar and list hiding are skipped.
                if (!binding.swipeRefreshLayout.isRefreshing) {
                    showLoading()
                }
            }
            is PagingState.Idle -> {
                hideLoading()
                binding.swipeRefreshLayout.isRefreshing = false
            }
            is PagingState.Error -> {
                hideLoading()
                binding.swipeRefreshLayout.isRefreshing = false
                showError(state.message)
                // After a failed load with no scenes, the empty view replaces the list that
                // hideLoading may have left hidden.
                if (viewModel.scenes.value.isEmpty()) {
                    showEmptyState()
                }
            }
            is PagingState.LoadingMore -> {
                // 正在加载更多数据，由adapter显示加载视图
            }
            is PagingState.LoadMoreError -> {
                // 加载更多失败，显示Toast提示
                Toast.makeText(this, state.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * 显示加载状态
     */
    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        // The list and empty view are hidden so that only the progress bar is visible during the
        // initial load.
        binding.recyclerViewScenes.visibility = View.GONE
        binding.layoutEmpty.visibility = View.GONE
    }
    
    /**
     * 隐藏加载状态
     */
    private fun hideLoading() {
        binding.progressBar.visibility = View.GONE
        // hideLoading decides between the empty view and the list from the scenes currently held
        // by the ViewModel.
        if (viewModel.scenes.value.isEmpty()) {
            showEmptyState()
        } else {
            binding.recyclerViewScenes.visibility = View.VISIBLE
            binding.layoutEmpty.visibility = View.GONE
        }
    }
    
    /**
     * 显示空状态
     */
    private fun showEmptyState() {
        binding.layoutEmpty.visibility = View.VISIBLE
        binding.recyclerViewScenes.visibility = View.GONE
    }
    
    /**
     * 隐藏空状态
     */
    private fun hideEmptyState() {
        binding.layoutEmpty.visibility = View.GONE
        binding.recyclerViewScenes.visibility = View.VISIBLE
    }
    
    /**
     * 显示错误信息
     */
    private fun showError(message: String) {
        // Full load errors use a long toast, while load-more failures in handlePagingState use a
        // short one.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        XLog.e("CategoryDetailActivity error: $message")
    }

    /**
     * These helpers take the activity as an argument; because the companion can reach private
     * members, onSwipeRefresh can call the private viewModel directly.
     */
    companion object {
        // 返回
        @JvmStatic
        fun onNavigationClick(activity: CategoryDetailActivity, view: View) = activity.finish()

        // 下拉刷新
        @JvmStatic
        fun onSwipeRefresh(activity: CategoryDetailActivity) = activity.viewModel.refresh()
    }
}
