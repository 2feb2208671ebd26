/*
 * Shows one server-provided scene in read-only form. onCreate reads the scene id, category id and
 * optional level, chapter and page ids from the launching Intent, builds the views and adapter,
 * starts collecting PublicSceneDetailViewModel's flows, and only then asks the ViewModel to load.
 * Each non-null scene emission fills the info card, the numbered sentence list, the grammar-point
 * cards and a one-page ViewPager2. Tapping an annotation opens a word dialog. The challenge button
 * starts WordMemoryTestActivity with the scene id, the level ids and the current sentences JSON.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.AppHelpers
import com.elvishew.xlog.XLog
import com.google.gson.JsonElement
import com.cytavio.torsarex.R
import com.cytavio.torsarex.database.entity.LocalSceneCategory
import com.cytavio.torsarex.databinding.ActivitySceneDetailBinding
import com.cytavio.torsarex.databinding.ItemSceneGrammarPointBinding
import com.cytavio.torsarex.model.MemoryEntryRoute
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.model.StudyMode
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.cytavio.torsarex.ui.adapter.SceneDetailAdapter
import com.cytavio.torsarex.ui.dialog.WordDetailDialog
import com.cytavio.torsarex.util.CommonMistake
import com.cytavio.torsarex.util.GrammarExample
import com.cytavio.torsarex.util.GrammarPoint
import com.cytavio.torsarex.util.SentencesJsonParser
import com.cytavio.torsarex.viewmodel.PublicSceneDetailViewModel
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import sorting.GrammarPriorityComparator
import java.util.UUID

/**
 * 公共场景详情Activity
 */
class PublicSceneDetailActivity : BaseActivity() {
    /**
     * Assigned first in onCreate; every later view access depends on it, so nothing may touch
     * binding before setContentView runs.
     */
    private lateinit var binding: ActivitySceneDetailBinding

    // 页面参数
    private var serverSceneId: Long = 0L
    /**
     * Falls back to 0 when the extra is absent. It is passed to initializeForCategory together
     * with serverSceneId.
     */
    private var serverCategoryId: Int = 0
    private var categoryName: String = ""
    private var allowEdit: Boolean = false
    /**
     * -1 is the "not from a level" sentinel. navigateToWordGame forwards level, chapter and page
     * only when levelId is not -1; chapterId and pageId are not checked on their own.
     */
    private var levelId: Int = -1
    private var chapterId: Int = -1
    private var pageId: Int = -1
    /**
     * Replaced wholesale by every emission collected from viewModel.categories in
     * observeViewModel.
     */
    var categories: List<LocalSceneCategory> = emptyList()

    // ViewModel
    private val viewModel: PublicSceneDetailViewModel by viewModels()

    /**
     * Created in initViews. The sceneDetail collector calls it, so initViews must run before
     * observeViewModel.
     */
    lateinit var sceneDetailAdapter: SceneDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySceneDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyImmersiveLightStatusBar()
        // The status-bar styling is applied again in onResume, so it is restored whenever the
        // activity returns to the foreground.
        applyTopInset(binding.appBar)

        XLog.d("PublicSceneDetailActivity created from category")

        // 从Intent获取参数
        serverSceneId = intent.getLongExtra("server_scene_id", 0L)
        serverCategoryId = intent.getIntExtra("server_category_id", 0)
        categoryName = intent.getStringExtra("category_name") ?: ""
        levelId = intent.getIntExtra("level_id", -1)
        chapterId = intent.getIntExtra("chapter_id", -1)
        pageId = intent.getIntExtra("page_id", -1)
        allowEdit = intent.getBooleanExtra("allow_edit", false)

        XLog.d(
            "PublicSceneDetailActivity created, serverSceneId: $serverSceneId, categoryId: $serverCategoryId, levelId: $levelId, chapterId: $chapterId, pageId: $pageId"
        )

        initForCategorySource()
    }

    override fun onResume() {
        super.onResume()
        applyImmersiveLightStatusBar()
    }

    /**
     * The order matters: the views and lateinit adapter exist before the collectors start, and the
     * collectors are registered before the load is requested.
     */
    private fun initForCategorySource() {
        XLog.d("Initializing for category source")
        initViews()
        intiCategoryViews()
        observeViewModel()

        // 初始化ViewModel
        viewModel.initializeForCategory(serverSceneId, serverCategoryId)
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        binding.tvSentencesHeader.text = getString(R.string.scene_common_expressions_title)
        // Each button gets its own numeric code: 0 here for toolbar navigation, and 1 for share
        // and 2 for challenge in intiCategoryViews.
        binding.toolbar.setNavigationOnClickListener(PublicSceneDetailClickListener(this, 0))

        // 创建SceneDetailAdapter
        sceneDetailAdapter = SceneDetailAdapter(
            onAnnotationClick = { annotation ->
                onAnnotationClicked(annotation)
            },
            onAnnotationAdd = { x, y ->
            },
            onAnnotationDelete = { annotation ->
            },
            editMode = false
        )

        // 设置ViewPager2
        binding.viewPagerScenes.apply {
            adapter = sceneDetailAdapter
            // refreshAdapterData only ever submits a one-element list, so the pager shows a single
            // page.
            orientation = ViewPager2.ORIENTATION_HORIZONTAL

            // 监听页面变化
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                }
            })
        }
    }

    /**
     * 处理返回按钮
     */
    private fun handleBackClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // Closes the activity; the view argument is ignored. It is reached through the companion's
        // onBackClicked.
        finish()
    }

    /**
     * 处理分享按钮
     */
    private fun handleShareClick(@Suppress("UNUSED_PARAMETER") v: View) {
        shareScene()
    }

    private fun intiCategoryViews() {
        // 隐藏更多和分享按钮，显示挑战按钮
        binding.btnMore.isVisible = false
        binding.btnShare.isVisible = false
        binding.btnSceneChallenge.isVisible = true
        binding.btnShare.setOnClickListener(PublicSceneDetailClickListener(this, 1))
        binding.btnSceneChallenge.setOnClickListener(PublicSceneDetailClickListener(this, 2))

    }

    /**
     * 处理挑战按钮
     */
    private fun handleChallengeClick(v: View) {
        navigateToWordGame()
    }

    /**
     * 跳转到记忆测试页面
     */
    private fun navigateToWordGame() {
        // Any exception thrown while building the Intent or starting the activity is logged and
        // shown as a Toast instead of propagating.
        try {
            val intent = Intent(this, WordMemoryTestActivity::class.java)
            intent.putExtra(
                "study_mode",
                StudyMode.OFFICIAL_CHALLENGE.value
            )
            intent.putExtra("memory_entry_route", MemoryEntryRoute.CHALLENGE.value)
            // A fresh random UUID is created on every tap, so each challenge launch gets a
            // distinct session id.
            intent.putExtra("memory_session_id", UUID.randomUUID().toString())

            // 传递服务器场景ID
            intent.putExtra("server_scene_id", serverSceneId)
            if (levelId != -1) {
                intent.putExtra("level_id", levelId)
                intent.putExtra("chapter_id", chapterId)
                intent.putExtra("page_id", pageId)
            }
                // The value is read at tap time. If the detail has not loaded yet, or its
                // sentences JSON is blank, the sentences extra is left out.
                val sceneDetail = viewModel.sceneDetail.value
                sceneDetail?.sentencesJson?.let{
                    if (it.isNotBlank()) {
                        intent.putExtra("sentences_json", it)
                    }
                }
                XLog.d("sentence json: ${sceneDetail?.sentencesJson}")

            startActivity(intent)
        } catch (e: Exception) {
            XLog.e("Error navigating to WordMemoryTestActivity", e)
            Toast.makeText(this, "跳转到记忆游戏失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * 观察ViewModel数据变化
     */
    private fun observeViewModel() {
        // 观察场景详情数据
        lifecycleScope.launch {
            // Null emissions are ignored, so the screen keeps the last scene. refreshAdapterData
            // reads viewModel.sceneDetail.value again rather than the collected item, and the
            // following notifyDataSetChanged forces a full rebind.
            viewModel.sceneDetail.collect { sceneDetail ->
                sceneDetail?.let {
                    XLog.d(
                        "[PublicSceneDetailActivity] sceneDetail collected: title=${it.title}, annotations=${it.annotations.size}, sentencesLen=${it.sentencesJson?.length ?: 0}"
                    )
                    // 更新场景信息UI
                    updateSceneInfo(it)

                    // 更新Adapter数据
                    refreshAdapterData()
                    // 强制刷新ViewPager2
                    sceneDetailAdapter.notifyDataSetChanged()
                }
            }
        }

        // 观察加载状态
        lifecycleScope.launch {
            // Loading hides the pager and the info card behind the progress bar. Success and Error
            // both bring them back, and Error also toasts the message.
            viewModel.loadingState.collect { state ->
                when (state) {
                    is Result.Loading -> {
                        showLoading()
                    }

                    is Result.Success -> {
                        hideLoading()
                    }

                    is Result.Error -> {
                        hideLoading()
                        showError(state.message)
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewModel.categories.collect { f ->
                categories = f
            }

        }
    }

    /**
     * 更新场景信息
     */
    fun updateSceneInfo(sceneDetail: SceneDetailResponse) {
        binding.tvSceneTitle.text = sceneDetail.title
        binding.tvCategory.text = sceneDetail.category
        // The count is the number of annotations, so a scene with 12 annotations shows "12个单词".
        binding.tvWordCount.text = "${sceneDetail.annotations.size}个单词"
        binding.tvSceneDescription.text = sceneDetail.description
        XLog.d(
            "[PublicSceneDetailActivity] updateSceneInfo: title=${sceneDetail.title}, sentencesLen=${sceneDetail.sentencesJson?.length ?: 0}"
        )
        renderSentences(sceneDetail.sentencesJson, source = "sceneDetailUpdate")
        // grammarJson arrives as a Gson JsonElement and is turned into text by readGrammarJson
        // before parsing.
        renderGrammarPoints(readGrammarJson(sceneDetail.grammarJson), source = "sceneDetailUpdate")
    }

    /**
     * 处理标注点击
     */
    private fun onAnnotationClicked(annotation: AnnotationResponse) {
        // Only the word and its translation reach the dialog.
        showWordDetailDialog(annotation.word, annotation.translation)
    }

    /**
     * 显示单词详情对话框
     */
    private fun showWordDetailDialog(word: String, translation: String?) {
        val dialog = WordDetailDialog.newWordDetailDialog(word, translation, false)

        dialog.show(supportFragmentManager, "WordDetailDialog")
    }


    /**
     * 显示加载状态
     */
    fun showLoading() {
        binding.progressBar.isVisible = true
        binding.viewPagerScenes.isVisible = false
        binding.cardSceneInfo.isVisible = false
    }

    /**
     * 隐藏加载状态
     */
    fun hideLoading() {
        binding.progressBar.isVisible = false
        binding.viewPagerScenes.isVisible = true
        binding.cardSceneInfo.isVisible = true
    }

    /**
     * 显示错误信息
     */
    fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        XLog.e("PublicSceneDetailActivity error: $message")
    }



    /**
     * 刷新Adapter数据
     */
    fun refreshAdapterData() {
        // Does nothing when the ViewModel holds no scene yet.
        viewModel.sceneDetail.value?.let { sceneDetail ->
            XLog.d("Refreshing adapter data with scene: ${sceneDetail.title}, annotations: ${sceneDetail.annotations.size} ,ImageUrl: ${sceneDetail.imageUrl}")
            sceneDetailAdapter.submitList(listOf(sceneDetail))
        }
    }

    /**
     * 分享场景
     */
    private fun shareScene() {
        // A null result means nothing happens. Otherwise the URL is sent as plain text through a
        // system chooser.
        val shareUrl = viewModel.shareScene()
        if (shareUrl != null) {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareUrl)
            }
            startActivity(Intent.createChooser(shareIntent, "分享场景"))
        }
    }

    private fun renderSentences(sentencesJson: String?, source: String = "unknown") {
        val sentenceCard = binding.cardSentences
        val sentencesContainer = binding.containerSentences
        XLog.d(
            "[PublicSceneDetailActivity] renderSentences(source=$source): beforeClear children=${sentencesContainer.childCount}"
        )
        // Clearing first keeps repeated scene emissions from stacking duplicate rows.
        sentencesContainer.removeAllViews()

        // The card is hidden in two cases: when the JSON is null or blank, and when it parses to
        // zero pairs.
        if (sentencesJson.isNullOrBlank()) {
            XLog.d("[PublicSceneDetailActivity] renderSentences(source=$source): sentencesJson is blank -> hide card")
            sentenceCard.isVisible = false
            return
        }

        val pairs = SentencesJsonParser.parseToSimplePairs(sentencesJson)
        if (pairs.isEmpty()) {
            XLog.d("[PublicSceneDetailActivity] renderSentences(source=$source): parsed pairs=0 -> hide card")
            sentenceCard.isVisible = false
            return
        }

        XLog.d("[PublicSceneDetailActivity] renderSentences(source=$source): parsed pairs=${pairs.size}, start render")
        sentenceCard.isVisible = true
        // Each pair adds two TextViews. The original is numbered from 1, so the second pair reads
        // "2. …". The translation line is prefixed with 翻译. The 2dp top and 8dp bottom padding on
        // the translation groups it with its original and separates it from the next pair.
        pairs.forEachIndexed { index, pair ->
            val originalText = pair.first
            val translationText = pair.second

            val originalView = TextView(this).apply {
                text = "${index + 1}. $originalText"
                textSize = 14f
                setPadding(0, dp(4), 0, 0)
            }
            sentencesContainer.addView(originalView)

            val translationView = TextView(this).apply {
                text = "翻译：$translationText"
                textSize = 14f
                setPadding(0, dp(2), 0, dp(8))
            }
            sentencesContainer.addView(translationView)
        }
        XLog.d(
            "[PublicSceneDetailActivity] renderSentences(source=$source): afterRender children=${sentencesContainer.childCount}, cardVisible=${sentenceCard.isVisible}"
        )
    }

    private fun renderGrammarPoints(grammarJson: String?, source: String = "unknown") {
        val grammarCard = binding.cardGrammarPoints
        val grammarContainer = binding.containerGrammarPoints
        // Old cards are removed first, for the same reason as in renderSentences.
        grammarContainer.removeAllViews()

        // 解析失败时按无语法点处理
        val grammarPoints = grammarJson
            ?.takeIf { it.isNotBlank() }
            ?.let { json ->
                runCatching {
                    // Input that is null or blank yields an empty list. A missing "grammarPoints"
                    // key becomes an empty array. Entries for which parseGrammarPoint returns null
                    // are dropped. Any exception, such as JSON that is an array rather than an
                    // object, also yields an empty list. The survivors are then ordered by
                    // GrammarPriorityComparator.
                    val array = JSONObject(json).optJSONArray("grammarPoints") ?: JSONArray()
                    (0 until array.length())
                        .map { array.optJSONObject(it) }
                        .mapNotNull { AppHelpers.parseGrammarPoint(it) }
                        .sortedWith(GrammarPriorityComparator(6))
                }.getOrDefault(emptyList())
            }
            .orEmpty()

        // An empty result hides the whole grammar card.
        if (grammarPoints.isEmpty()) {
            XLog.d("[PublicSceneDetailActivity] renderGrammarPoints(source=$source): no grammar points")
            grammarCard.isVisible = false
            return
        }

        grammarCard.isVisible = true
        // The plural resource receives the size twice: once to pick the quantity form and once as
        // the format argument.
        binding.tvGrammarPointCount.text = resources.getQuantityString(
            R.plurals.scene_grammar_point_count,
            grammarPoints.size,
            grammarPoints.size
        )
        // The index is taken after sorting, so the displayed numbers follow priority order rather
        // than the JSON order.
        grammarPoints.forEachIndexed { index, grammarPoint ->
            addGrammarPointView(index, grammarPoint)
        }
    }

    private fun addGrammarPointView(index: Int, grammarPoint: GrammarPoint) {
        val inflater = LayoutInflater.from(this)
        // attachToRoot is false so the item gets layout params from the container without being
        // attached twice; it is added explicitly below.
        val item = ItemSceneGrammarPointBinding.inflate(
            inflater,
            binding.containerGrammarPoints,
            false
        )
        bindGrammarPoint(item, index, grammarPoint)
        binding.containerGrammarPoints.addView(item.root)
    }

    private fun bindGrammarPoint(
        item: ItemSceneGrammarPointBinding,
        index: Int,
        grammarPoint: GrammarPoint
    ) {
        // The index is zero-based, so the displayed number is index + 1.
        item.tvGrammarPointIndex.text = getString(R.string.scene_grammar_index_format, index + 1)
        item.tvGrammarPointTitle.text = grammarPoint.title
        setOptionalText(
            item.tvGrammarPointPattern,
            grammarPoint.pattern,
            R.string.scene_grammar_pattern_format
        )
        setOptionalText(
            item.tvGrammarPointExplanation,
            grammarPoint.explanation,
            R.string.scene_grammar_explanation_format
        )
        setOptionalText(
            item.tvGrammarPointTip,
            grammarPoint.usageTip,
            R.string.scene_grammar_tip_format
        )
        setOptionalRawText(
            item.tvGrammarPointExamples,
            formatExamples(grammarPoint.examples)
        )
        setOptionalRawText(
            item.tvGrammarPointMistake,
            formatMistake(grammarPoint.commonMistake)
        )
    }

    /**
     * A null or blank value hides the view. Otherwise the value is inserted into the format
     * resource. Visibility is set on every bind, so a view never stays in a stale state.
     */
    private fun setOptionalText(textView: TextView, value: String?, formatRes: Int) {
        val displayValue = value?.takeIf { it.isNotBlank() }
        textView.isVisible = displayValue != null
        if (displayValue != null) {
            textView.text = getString(formatRes, displayValue)
        }
    }

    /**
     * Same visibility rule as setOptionalText, but the text is shown as given, without a format
     * resource.
     */
    private fun setOptionalRawText(textView: TextView, value: String?) {
        val displayValue = value?.takeIf { it.isNotBlank() }
        textView.isVisible = displayValue != null
        if (displayValue != null) {
            textView.text = displayValue
        }
    }

    private fun formatExamples(examples: List<GrammarExample>): String? {
        // An empty list returns null, which hides the examples view. Otherwise each line is
        // numbered from 1, the lines are joined with newlines, and the result is wrapped in the
        // examples format.
        if (examples.isEmpty()) return null

        val text = examples.mapIndexed { index, example ->
            formatExample(index + 1, example)
        }.joinToString("\n")
        return getString(R.string.scene_grammar_examples_format, text)
    }

    private fun formatExample(index: Int, example: GrammarExample): String {
        val chinese = example.translation.orEmpty()
        // A non-blank note selects the with-note line format. A null translation is shown as an
        // empty string.
        return example.note
            ?.takeIf { it.isNotBlank() }
            ?.let { getString(R.string.scene_grammar_example_line_with_note, index, example.english, chinese, it) }
            ?: getString(R.string.scene_grammar_example_line, index, example.english, chinese)
    }

    private fun formatMistake(mistake: CommonMistake?): String? {
        // A null mistake yields null. Each of wrong, correct and tip is formatted only when it is
        // non-null. For example, with only wrong and tip set, the result has two lines. If all
        // three are null, the joined text is empty and null is returned, which hides the view.
        if (mistake == null) return null

        val details = listOf(
            mistake.wrong?.let { getString(R.string.scene_grammar_wrong_format, it) },
            mistake.correct?.let { getString(R.string.scene_grammar_correct_format, it) },
            mistake.tip?.let { getString(R.string.scene_grammar_mistake_tip_format, it) }
        ).filterNotNull()
            .joinToString("\n")

        return details
            .takeIf { it.isNotBlank() }
            ?.let { getString(R.string.scene_grammar_mistake_format, it) }
    }

    private fun readGrammarJson(grammarJson: JsonElement?): String? {
        // JSON null gives null. A primitive gives its string content, so a string-encoded payload
        // is passed through unquoted. An object or array is serialized with toString. An array
        // therefore reaches JSONObject and fails, producing no grammar points.
        if (grammarJson == null || grammarJson.isJsonNull) return null
        if (grammarJson.isJsonPrimitive) return grammarJson.asString
        return grammarJson.toString()
    }

    private fun dp(value: Int): Int {
        // The result is truncated toward zero. For example, at density 2.75, dp(4) gives 11.
        return (value * resources.displayMetrics.density).toInt()
    }

    companion object {
        // 返回
        @JvmStatic
        fun onBackClicked(activity: PublicSceneDetailActivity, view: View) = activity.handleBackClick(view)

        // 分享
        @JvmStatic
        fun onShareClicked(activity: PublicSceneDetailActivity, view: View) = activity.handleShareClick(view)

        // 挑战
        @JvmStatic
        fun onChallengeClicked(activity: PublicSceneDetailActivity, view: View) = activity.handleChallengeClick(view)
    }

}
