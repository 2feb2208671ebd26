/*
 * Runs the scene search screen: an input box, three RecyclerView sections (history, suggestions,
 * results) and the SearchViewModel that fills them. Typed text goes through handleSearchInput. It
 * shows history for an empty query and asks the view model for suggestions once the query has two
 * characters. A submitted query goes through performSearch to the view model's search and history
 * calls. Four coroutines collect the view model's flows and pass each emission to an adapter and
 * the visibility helpers, where showing suggestions or results hides the other sections.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.databinding.ActivitySearchBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.SceneResponse
import com.cytavio.torsarex.ui.adapter.SearchHistoryAdapter
import com.cytavio.torsarex.ui.adapter.SearchResultAdapter
import com.cytavio.torsarex.ui.adapter.SearchSuggestionAdapter
import com.cytavio.torsarex.viewmodel.SearchViewModel
import kotlinx.coroutines.launch

class SearchActivity : BaseActivity() {

    private lateinit var binding: ActivitySearchBinding

    /**
     * viewModels() scopes the view model to this activity, so it outlives configuration changes
     * while the activity instance is recreated.
     */
    private val viewModel: SearchViewModel by viewModels()

    private lateinit var searchHistoryAdapter: SearchHistoryAdapter
    private lateinit var searchSuggestionAdapter: SearchSuggestionAdapter
    private lateinit var searchResultAdapter: SearchResultAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        XLog.d("SearchActivity created")

        initViews()
        // Adapters must exist before observeViewModel runs, because its collectors call submitList
        // on these lateinit fields and would throw if they were still unset.
        initAdapters()
        // Collectors are attached before loadSearchHistory is called, so the history emission it
        // triggers is received.
        observeViewModel()

        // 加载搜索历史
        viewModel.loadSearchHistory()
    }

    private fun initViews() {
        // 返回按钮
        binding.btnBack.setOnClickListener(SearchClickListener(this, 0))

        // 清空输入按钮
        binding.btnClear.setOnClickListener(SearchClickListener(this, 1))

        // 搜索输入框监听
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimming makes whitespace-only input count as empty; for example, "  " becomes
                // "" and brings back the history section.
                val query = s?.toString()?.trim() ?: ""
                handleSearchInput(query)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 搜索按钮
        binding.btnSearch.setOnClickListener(SearchClickListener(this, 2))

        // 清空历史按钮
        binding.btnClearHistory.setOnClickListener(SearchClickListener(this, 3))

        // 初始化搜索框焦点
        binding.etSearch.requestFocus()
    }

    private fun initAdapters() {
        // 搜索历史适配器
        searchHistoryAdapter = SearchHistoryAdapter { searchKeyword ->
            // 点击历史记录搜索
            binding.etSearch.setText(searchKeyword)
            // setText has already fired the text watcher, so handleSearchInput runs for the new
            // text before the search starts. This line puts the cursor after the last character.
            binding.etSearch.setSelection(searchKeyword.length)
            performSearch()
        }

        // 搜索建议适配器
        searchSuggestionAdapter = SearchSuggestionAdapter { suggestion ->
            // 点击建议搜索
            binding.etSearch.setText(suggestion)
            // As with history clicks, setText re-enters handleSearchInput, which may request
            // suggestions for this text before performSearch starts the real search.
            binding.etSearch.setSelection(suggestion.length)
            performSearch()
        }

        // 搜索结果适配器
        searchResultAdapter = SearchResultAdapter(
            onItemClick = { scene ->
                // 点击场景，跳转到详情页
                navigateToSceneDetail(scene)
            },
            onFavoriteClick = { scene ->
                // 点击收藏按钮
                showFavoriteDialog(scene)
            }
        )

        // 设置RecyclerView
        binding.rvSearchHistory.apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = searchHistoryAdapter
        }

        binding.rvSearchSuggestions.apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = searchSuggestionAdapter
        }

        binding.rvSearchResults.apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = searchResultAdapter
        }
    }

    private fun observeViewModel() {
        // 搜索历史
        lifecycleScope.launch {
            // Each new history list replaces the adapter contents, and the section is shown
            // whenever the list is non-empty.
            viewModel.searchHistory.collect { history ->
                searchHistoryAdapter.submitList(history)
                updateHistoryVisibility(history.isNotEmpty())
            }
        }

        // 搜索建议
        lifecycleScope.launch {
            viewModel.searchSuggestions.collect { suggestions ->
                searchSuggestionAdapter.submitList(suggestions)
                updateSuggestionsVisibility(suggestions.isNotEmpty())
            }
        }

        // 搜索结果
        lifecycleScope.launch {
            viewModel.searchResults.collect { result ->
                when (result) {
                    is Result.Success -> {
                        hideLoading()
                        // The list shows only the items returned in this response, while the count
                        // shown below comes from totalCount.
                        searchResultAdapter.submitList(result.data.items)
                        updateResultsVisibility(result.data.items.isNotEmpty())
                        updateResultCount(result.data.totalCount)
                    }

                    is Result.Error -> {
                        // Loading is hidden first, so the isShown check in updateResultsVisibility
                        // sees the progress bar gone and shows the empty-results layout.
                        hideLoading()
                        showError(result.message)
                        updateResultsVisibility(false)
                    }

                    is Result.Loading -> {
                        // Only the progress bar changes here, and showLoading also hides the
                        // empty-results layout. The results list keeps whatever it last showed
                        // until a Success or Error arrives.
                        showLoading()
                    }

                    else -> {}
                }
            }
        }

        // 操作结果
        lifecycleScope.launch {
            // Operation outcomes only produce toasts: shorter for success, longer for errors.
            // Loading and any other states are ignored.
            viewModel.operationResult.collect { result ->
                when (result) {
                    is Result.Success -> {
                        Toast.makeText(
                            this@SearchActivity,
                            result.data,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    is Result.Error -> {
                        Toast.makeText(
                            this@SearchActivity,
                            result.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    else -> {}
                }
            }
        }
    }

    private fun handleSearchInput(query: String) {
        // The clear button is visible only while the trimmed query has at least one character.
        binding.btnClear.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE

        if (query.isEmpty()) {
            showSearchHistory()
        } else if (query.length >= 2) {
            viewModel.getSearchSuggestions(query)
        } else {
            updateSuggestionsVisibility(false)
        }
    }

    private fun performSearch() {
        val query = binding.etSearch.text?.toString()?.trim() ?: ""
        // An empty trimmed query does nothing. A search with text records it in history after
        // starting the search, then closes the keyboard.
        if (query.isNotEmpty()) {
            viewModel.searchScenes(query)
            viewModel.addToSearchHistory(query)
            hideKeyboard()
        }
    }

    private fun showSearchHistory() {
        // itemCount reflects the list most recently handed to the history adapter, so the section
        // reappears only if history had entries.
        updateHistoryVisibility(searchHistoryAdapter.itemCount > 0)
        updateSuggestionsVisibility(false)
        updateResultsVisibility(false)
    }

    private fun updateHistoryVisibility(show: Boolean) {
        binding.layoutSearchHistory.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun updateSuggestionsVisibility(show: Boolean) {
        binding.layoutSearchSuggestions.visibility = if (show) View.VISIBLE else View.GONE
        // Only hide the other sections when showing, so the two visibility methods don't call each other endlessly
        if (show) {
            updateHistoryVisibility(false)
            updateResultsVisibility(false)
        }
    }

    private fun updateResultsVisibility(show: Boolean) {
        binding.layoutSearchResults.visibility = if (show) View.VISIBLE else View.GONE
        // The empty-results layout appears only when results are hidden and the progress bar is
        // not on screen. isShown also checks that the view's parents are visible.
        binding.layoutEmptyResults.visibility = if (show || binding.progressBar.isShown) View.GONE else View.VISIBLE

        // Showing results hides history and suggestions. Hiding results leaves the other sections
        // as they are.
        if (show) {
            updateHistoryVisibility(false)
            updateSuggestionsVisibility(false)
        }
    }

    private fun updateResultCount(total: Int) {
        // The text uses total, the number of matches for the whole search; for example, 150
        // matches gives "找到 150 个结果".
        binding.tvResultCount.text = "找到 $total 个结果"
        binding.tvResultCount.visibility = View.VISIBLE
    }

    private fun showLoading() {
        // The empty-results layout is hidden while loading so it does not show under the progress
        // bar.
        binding.progressBar.visibility = android.view.View.VISIBLE
        binding.layoutEmptyResults.visibility = android.view.View.GONE
    }

    private fun hideLoading() {
        binding.progressBar.visibility = android.view.View.GONE
    }

    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        // Shows the empty-results layout directly, without the progress bar check made in
        // updateResultsVisibility.
        binding.layoutEmptyResults.visibility = android.view.View.VISIBLE
    }

    private fun hideKeyboard() {
        // Clearing focus first and then passing the input's window token to the input method
        // manager closes the soft keyboard. Flags 0 applies no extra conditions.
        binding.etSearch.clearFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        imm.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
    }

    private fun navigateToSceneDetail(scene: SceneResponse) {
        val intent = Intent(this,
            com.cytavio.torsarex.ui.activity.SceneDetailActivity::class.java)
        // Only the scene id is passed, under the key "scene_id"; the rest of the SceneResponse is
        // not sent.
        intent.putExtra("scene_id", scene.sceneId)
        startActivity(intent)
    }

    private fun showFavoriteDialog(scene: SceneResponse) {
        // TODO: 实现收藏功能
        Toast.makeText(this, "收藏功能开发中", Toast.LENGTH_SHORT).show()
    }

    companion object {
        @JvmStatic
        fun onBackClick(activity: SearchActivity, view: View) = activity.finish()

        @JvmStatic
        fun onClearInputClick(activity: SearchActivity, view: View) {
            // Clearing the text fires the watcher with an empty query, which hides the clear
            // button and brings back the history section.
            activity.binding.etSearch.text?.clear()
        }

        @JvmStatic
        fun onSearchClick(activity: SearchActivity, view: View) = activity.performSearch()

        /**
         * Only asks the view model to clear history. The history section updates when the
         * searchHistory flow emits the new list.
         */
        @JvmStatic
        fun onClearHistoryClick(activity: SearchActivity, view: View) = activity.viewModel.clearSearchHistory()
    }
}
