/*
 * Shows scene categories in a two-column grid and opens a category's detail screen on tap. Two
 * collectors feed the screen. The category list fills the adapter, and the loading state drives
 * the centre spinner, the pull-to-refresh spinner and error toasts. Both collectors end in
 * updateEmpty, because the empty note depends on the list and on both spinners.
 */
package com.cytavio.torsarex.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.cytavio.torsarex.database.entity.LocalSceneCategory
import com.cytavio.torsarex.databinding.FragmentRecommendBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.ui.activity.CategoryDetailActivity
import com.cytavio.torsarex.ui.adapter.CategoryAdapter
import com.cytavio.torsarex.viewmodel.RecommendViewModel
import kotlinx.coroutines.launch

/**
 * 场景推荐：按分类浏览公开场景，点开分类进入它的场景列表。
 */
class RecommendFragment : Fragment() {
    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentRecommendBinding? = null
    private val binding get() = _binding!!
    private val viewModel: RecommendViewModel by viewModels()
    /**
     * Belongs to the fragment rather than its view, so the same adapter is reattached when the
     * view is re-created.
     */
    private val categoryAdapter = CategoryAdapter { category -> openCategory(category) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRecommendBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerViewCategories.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerViewCategories.adapter = categoryAdapter
        binding.swipeRefreshLayout.setOnRefreshListener(FragmentRefreshListener(this, 1))

        // This scope ends with the view, so neither collector outlives the binding.
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch {
            viewModel.categories.collect { categories ->
                categoryAdapter.submitList(categories)
                updateEmpty()
            }
        }
        scope.launch {
            viewModel.loadingState.collect { state ->
                binding.progressBar.isVisible = state is Result.Loading && !binding.swipeRefreshLayout.isRefreshing
                // Any finished state, success or error, stops the pull-to-refresh spinner.
                if (state !is Result.Loading) binding.swipeRefreshLayout.isRefreshing = false
                if (state is Result.Error) Toast.makeText(requireContext(), state.message, Toast.LENGTH_SHORT).show()
                // Runs after both spinners are updated, since updateEmpty reads their visibility.
                updateEmpty()
            }
        }
    }

    /** The empty note shows only when there are no categories and no load is showing its spinner. */
    private fun updateEmpty() {
        binding.layoutEmpty.isVisible = viewModel.categories.value.isEmpty() &&
            !binding.progressBar.isVisible && !binding.swipeRefreshLayout.isRefreshing
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The detail screen receives the category only as its server id and name.
     */
    private fun openCategory(category: LocalSceneCategory) {
        startActivity(
            Intent(requireContext(), CategoryDetailActivity::class.java)
                .putExtra("server_category_id", category.serverCategoryId)
                .putExtra("category_name", category.name)
        )
    }

    /**
     * The companion can reach the private viewModel, so a holder of the fragment can reload
     * categories without the view model being exposed.
     */
    companion object {
        // 下拉刷新：重新拉取分类
        @JvmStatic
        fun refreshRecommendations(fragment: RecommendFragment) = fragment.viewModel.refreshCategories()
    }
}
