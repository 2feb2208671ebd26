/*
 * Asks the user for an annotation's word: the user can type it, switch to Chinese-to-English
 * translation, query, and then confirm, cancel or delete. show packs the existing word and
 * position into arguments and sets onWordSelected; onCreate then reads the initial word.
 * onCreateDialog binds the views, creates the view model and search adapter, starts four
 * collectors and routes the query, cancel and confirm buttons through WordInputClickListener by
 * index. Delete reports null through onWordSelected. The text watcher and the collectors receive
 * this dialog, and isUpdatingText and lastQueriedWord live on it.
 */
package com.cytavio.torsarex.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.DialogWordInputBinding
import com.cytavio.torsarex.network.dto.AnnotationResponse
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
    
    /**
     * Non-null only from onCreateDialog until onDestroyView. Reading binding outside that window
     * throws through the !! operator.
     */
    private var _binding: DialogWordInputBinding? = null
    internal val binding get() = _binding!!
    
    internal lateinit var viewModel: WordInputViewModel
    internal lateinit var searchAdapter: WordSearchAdapter
    
    private var initialWord: String = ""
    /**
     * Starts as the initial word. updateConfirmButton falls back to it when the input is empty.
     */
    internal var lastQueriedWord: String = ""
    internal var chineseToEnglish = false
    /** Set while the dialog itself fills the input, so the watcher keeps the shown results. */
    internal var isUpdatingText = false
    
    /**
     * Set by show rather than through arguments, so a dialog that the FragmentManager recreates
     * starts with null callbacks.
     */
    var onWordSelected: ((word: String?) -> Unit)? = null
    var onDismissCallback: (() -> Unit)? = null
    
    companion object {
        private const val NO_COORDINATE = 0f

        /** Asks for the word of an annotation at (x, y): a new one, or [existing] to edit or delete. */
        fun show(manager: FragmentManager, existing: AnnotationResponse?, x: Float, y: Float, onWord: (String?) -> Unit) =
            WordInputDialog().apply {
                // A null existing annotation stores "", which puts the dialog in add mode.
                arguments = Bundle().apply {
                    putString("initial_word", existing?.word.orEmpty())
                    putFloat("position_x", x)
                    putFloat("position_y", y)
                }
                onWordSelected = onWord
            }.show(manager, "WordInputDialog")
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
        // Scoped to this dialog, so the view model survives configuration changes of the dialog
        // alone.
        viewModel = ViewModelProvider(this)[WordInputViewModel::class.java]
        
        // 初始化搜索适配器
        searchAdapter = WordSearchAdapter(SearchResultClickCallback(this))
        
        binding.rvSearchResults.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = searchAdapter
        }
        
        // 语言切换监听
        binding.switchChineseToEnglish.setOnCheckedChangeListener { _, isChecked ->
            chineseToEnglish = isChecked
            binding.tilWord.hint = if (isChecked) "输入中文" else "输入单词（支持模糊搜索）"
            binding.tvHint.text = if (isChecked) "输入中文直接翻译" else "输入英文实时查询"
            
            // 切换语言时清除现有搜索结果
            viewModel.clearSearchResults()
            binding.btnQuery.text = if (isChecked) "翻译" else "查询单词"
        }
        
        // 用户修改输入时清除之前的结果
        binding.etWord.addTextChangedListener(ConfirmTextWatcher(this, 3))
        
        // 监听ViewModel的搜索结果、释义、加载和错误
        lifecycleScope.launch { with(SearchResultsCollectorLambda(this@WordInputDialog)) { invoke() } }
        lifecycleScope.launch { collectSearchState(this@WordInputDialog) }
        lifecycleScope.launch { collectLoadingState(this@WordInputDialog) }
        lifecycleScope.launch { collectErrorState(this@WordInputDialog) }
        
        // 初始化UI
        if (initialWord.isNotEmpty()) {
            // The flag is raised around the programmatic setText so the watcher does not treat the
            // change as user edits. selectAll lets the first keystroke replace the word.
            isUpdatingText = true
            binding.etWord.setText(initialWord)
            binding.etWord.selectAll()
            isUpdatingText = false
            lastQueriedWord = initialWord
        }
        
        // A non-empty initial word means editing, and only then is delete shown.
        binding.tvDialogTitle.text = if (initialWord.isEmpty()) "添加单词" else "编辑单词"
        binding.btnDelete.visibility = if (initialWord.isNotEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        updateConfirmButton()
        
        // 查询/翻译、取消、确认按钮
        binding.btnQuery.setOnClickListener(WordInputClickListener(this, 0))
        binding.btnCancel.setOnClickListener(WordInputClickListener(this, 1))
        binding.btnConfirm.setOnClickListener(WordInputClickListener(this, 2))
        
        // 删除按钮
        binding.btnDelete.setOnClickListener {
            // Null tells the caller to delete the annotation instead of setting a word.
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
    internal fun queryWord(inputText: String) {
        // 判断输入是中文还是英文（包含任何中文字符就认为是中文）
        val isChinese = inputText.any { it.code in 0x4E00..0x9FFF }
        
        if (isChinese) {
            // 中译英
            showLoading()
            viewModel.translateChineseToEnglish(inputText)
        } else {
            binding.tilWord.error = "请输入中文"
        }
    }
    
    /**
     * 显示加载状态
     */
    internal fun showLoading() {
        // Disables the query button until hideLoading, so one request runs at a time.
        binding.progressLoading.visibility = android.view.View.VISIBLE
        binding.btnQuery.isEnabled = false
        binding.btnQuery.text = if (chineseToEnglish) "翻译中..." else "查询中..."
    }
    
    /**
     * 隐藏加载状态
     */
    internal fun hideLoading() {
        binding.progressLoading.visibility = android.view.View.GONE
        binding.btnQuery.isEnabled = true
        // Restores the label that matches the current mode.
        binding.btnQuery.text = if (chineseToEnglish) "翻译" else getString(R.string.query_word)
    }
    
    /** The confirm button names the word it will add: the input, else the last looked-up word. */
    internal fun updateConfirmButton() {
        // For example, input "  cat " gives "confirm cat". Empty input with lastQueriedWord "dog"
        // gives "confirm dog". If both are empty, the plain confirm text is shown.
        val word = binding.etWord.text?.toString()?.trim().orEmpty().ifEmpty { lastQueriedWord }
        binding.btnConfirm.text = if (word.isEmpty()) getString(R.string.confirm) else "${getString(R.string.confirm)} $word"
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
            // 1080 px gives 993 px, since toInt truncates 993.6.
            val width = (screenWidth * 0.92f).toInt()

            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        
        // 自动聚焦到输入框
        binding.etWord.requestFocus()
    }
    
    /**
     * Runs on every dismissal, including confirm, cancel and delete, after onWordSelected has been
     * called for confirm or delete.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
