package com.cytavio.torsarex.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.DialogWordInputBinding
import com.cytavio.torsarex.ui.adapter.WordSearchAdapter
import com.cytavio.torsarex.viewmodel.WordInputViewModel
import kotlinx.coroutines.launch

/**
 * 单词输入对话框
 * 
 * 设计特点：
 * - 简洁的单词输入界面
 * - 支持查询和添加单词
 */
class WordInputDialog : DialogFragment() {
    
    private var _binding: DialogWordInputBinding? = null
    /**
     * Valid only between onCreateDialog and onDestroyView.
     */
    private val binding get() = _binding!!
    
    private lateinit var viewModel: WordInputViewModel
    private lateinit var searchAdapter: WordSearchAdapter
    
    private var initialWord: String = ""
    private var lastQueriedWord: String = ""
    private var isChineseToEnglish = false
    
    /**
     * Receives the trimmed word on confirm, or null on delete.
     */
    var onWordSelected: ((word: String?) -> Unit)? = null
    /**
     * Runs on every dismissal, whether by confirm, delete or cancel.
     */
    var onDismissCallback: (() -> Unit)? = null
    
    companion object {
        private const val NO_COORDINATE = 0f
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            initialWord = it.getString("initial_word") ?: ""
            it.getFloat("position_x", NO_COORDINATE)
            it.getFloat("position_y", NO_COORDINATE)
        }
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogWordInputBinding.inflate(LayoutInflater.from(requireContext()))
        viewModel = ViewModelProvider(this)[WordInputViewModel::class.java]
        
        // 初始化搜索适配器
        searchAdapter = WordSearchAdapter { word ->
            binding.etWord.setText(word)
            binding.etWord.selectAll()
            queryWord(word)
        }
        
        binding.rvSearchResults.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = searchAdapter
        }
        
        // 语言切换监听
        binding.switchChineseToEnglish.setOnCheckedChangeListener { _, isChecked ->
            isChineseToEnglish = isChecked
            binding.tilWord.hint = if (isChecked) "输入中文" else "输入单词（支持模糊搜索）"
            binding.tvSearchHint.text = if (isChecked) "输入中文直接翻译" else "输入英文实时查询"
            
            // 切换语言时清除现有搜索结果
            viewModel.clearSearchResults()
            binding.btnQuery.text = if (isChecked) "翻译" else "查询单词"
        }
        
        // 文本变化监听（实时搜索）
        binding.etWord.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                // Runs on every edit, including programmatic setText calls, so filling the field
                // from a result or a translation also starts a new search.
                val text = s?.toString()?.trim() ?: ""
                
                if (isChineseToEnglish) {
                    // 中译英模式
                    viewModel.searchWords(text)
                } else {
                    // 英文搜索模式
                    viewModel.searchWords(text)
                }
            }
        })
        
        // 查询/翻译按钮点击
        binding.btnQuery.setOnClickListener {
            val inputText = binding.etWord.text.toString().trim()
            if (isChineseToEnglish) {
                // 中译英模式
                queryWord(inputText)
            } else {
                // 英文搜索模式
                queryWord(inputText)
            }
        }
        
        // 监听ViewModel的搜索结果
        lifecycleScope.launch {
            // Each emission clears the adapter and refills it. An empty list shows the hint
            // instead of the list.
            viewModel.searchResults.collect { results ->
                if (results.isNotEmpty()) {
                    binding.rvSearchResults.visibility = android.view.View.VISIBLE
                    binding.tvSearchHint.visibility = android.view.View.GONE
                    searchAdapter.clearList()
                    results.forEach { word ->
                        searchAdapter.addWord(word)
                    }
                } else {
                    binding.rvSearchResults.visibility = android.view.View.GONE
                    binding.tvSearchHint.visibility = android.view.View.VISIBLE
                    searchAdapter.clearList()
                }
            }
        }
        
        // 监听ViewModel的翻译结果
        lifecycleScope.launch {
            viewModel.chineseToEnglishResult.collect { translations ->
                if (translations.isNotEmpty()) {
                    // 取第一个翻译结果作为英文单词
                    val englishWord = translations[0]
                    binding.etWord.setText(englishWord)
                    binding.etWord.selectAll()
                    
                    // 自动查询翻译过来的英文单词的释义
                    viewModel.queryWord(englishWord)
                }
            }
        }
        
        // 监听加载/错误状态
        lifecycleScope.launch {
            // The button stays disabled while searching, and its label follows the current mode.
            viewModel.isSearching.collect { isSearching ->
                if (isSearching) {
                    binding.progressLoading.visibility = android.view.View.VISIBLE
                    binding.btnQuery.isEnabled = false
                    binding.btnQuery.text = if (isChineseToEnglish) "翻译中..." else "查询中..."
                } else {
                    binding.progressLoading.visibility = android.view.View.GONE
                    binding.btnQuery.isEnabled = true
                    binding.btnQuery.text = if (isChineseToEnglish) "翻译" else getString(R.string.query_word)
                }
            }
        }
        
        lifecycleScope.launch {
            // A null error leaves any error already on the field in place.
            viewModel.error.collect { error ->
                error?.let { msg ->
                    binding.tilWord.error = msg
                }
            }
        }
        
        // 初始化UI
        if (initialWord.isNotEmpty()) {
            binding.etWord.setText(initialWord)
            binding.etWord.selectAll()
            lastQueriedWord = initialWord
        }
        
        // A non-empty initial word means an existing entry is being edited, which is also when
        // delete is offered.
        binding.tvDialogTitle.text = if (initialWord.isEmpty()) "添加单词" else "编辑单词"
        binding.btnDelete.visibility = if (initialWord.isNotEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        
        // 取消按钮
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        
        // 添加按钮
        binding.btnConfirm.setOnClickListener {
            val word = binding.etWord.text.toString().trim()
            
            // Input made only of whitespace counts as empty after trimming.
            if (word.isEmpty()) {
                binding.tilWord.error = "请输入单词"
                return@setOnClickListener
            }

            
            onWordSelected?.invoke(word)
            dismiss()
        }
        
        // 删除按钮
        binding.btnDelete.setOnClickListener {
            // null tells the caller to delete the word.
            onWordSelected?.invoke(null) // null表示删除
            dismiss()
        }
        
        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
    }
    
    /**
     * 查询单词
     * 输入包含中文时进行中译英，否则提示输入中文
     */
    private fun queryWord(inputText: String) {
        // 判断输入是中文还是英文（包含任何中文字符就认为是中文）
        val isChinese = inputText.any { it.code in 0x4E00..0x9FFF }
        
        if (isChinese) {
            // 中译英
            showLoading()
            viewModel.translateChineseToEnglish(inputText)
        } else {
            // Non-Chinese input is never sent. It only sets an error on the field.
            binding.tilWord.error = "请输入中文"
        }
    }
    
    /**
     * 显示加载状态
     */
    private fun showLoading() {
        binding.progressLoading.visibility = android.view.View.VISIBLE
        binding.btnQuery.isEnabled = false
        binding.btnQuery.text = if (isChineseToEnglish) "翻译中..." else "查询中..."
    }
    
    /**
     * 隐藏加载状态
     */
    private fun hideLoading() {
        binding.progressLoading.visibility = android.view.View.GONE
        binding.btnQuery.isEnabled = true
        binding.btnQuery.text = if (isChineseToEnglish) "翻译" else getString(R.string.query_word)
    }
    
    override fun onStart() {
        super.onStart()

        dialog?.window?.let { window ->
            // 设置背景透明
            window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            
            // 显示软键盘
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
            )
            
            // 设置对话框宽度为屏幕宽度的92%
            val screenWidth = resources.displayMetrics.widthPixels
            // For example, 1080 px gives 993 px after truncation.
            val width = (screenWidth * 0.92f).toInt()

            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        
        // 自动聚焦到输入框
        binding.etWord.requestFocus()
    }
    
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class has handled the dismissal.
        onDismissCallback?.invoke()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
