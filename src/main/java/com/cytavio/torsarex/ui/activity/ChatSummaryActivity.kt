/*
 * Shows the AI summary of a finished chat session as sections of knowledge points, and ends the
 * session when the user leaves the page. The summary arrives as a JSON string extra built by
 * createIntent and is parsed lazily the first time it is read. onCreate then sets up the toolbar,
 * fills the header, inflates one view per section and one per item, and wires the finish button.
 * The system back action calls finishSession, which returns RESULT_OK to the caller. Each copy
 * button puts a plain-text version of a single item on the clipboard.
 */
package com.cytavio.torsarex.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import com.google.gson.Gson
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityChatSummaryBinding
import com.cytavio.torsarex.databinding.ItemChatSummaryPointBinding
import com.cytavio.torsarex.databinding.ItemChatSummarySectionBinding
import com.cytavio.torsarex.network.dto.AiSummaryData
import com.cytavio.torsarex.network.dto.AiSummaryItem
import com.cytavio.torsarex.network.dto.AiSummarySection

class ChatSummaryActivity : BaseActivity() {

    companion object {
        private const val EXTRA_SUMMARY_JSON = "extra_summary_json"
        private const val EXTRA_SCENE_TITLE = "extra_scene_title"

        /**
         * Gson serializes the summary so it can travel as a String extra. summaryData reverses
         * this, so both sides depend on the same AiSummaryData shape.
         */
        fun createIntent(
            context: Context,
            summaryData: AiSummaryData,
            sceneTitle: String
        ): Intent = Intent(context, ChatSummaryActivity::class.java).apply {
            putExtra(EXTRA_SUMMARY_JSON, Gson().toJson(summaryData))
            putExtra(EXTRA_SCENE_TITLE, sceneTitle)
        }

        /**
         * Static entry points take the activity as a parameter and forward to its private methods.
         * The view argument is not used.
         */
        @JvmStatic
        fun onBackClicked(activity: ChatSummaryActivity, view: View) = activity.finishSession()

        @JvmStatic
        fun onFinishClicked(activity: ChatSummaryActivity, view: View) = activity.finishSession()

        @JvmStatic
        fun onCopyClicked(activity: ChatSummaryActivity, item: AiSummaryItem, view: View) =
            activity.copyKnowledgePoint(item)
    }

    private lateinit var binding: ActivityChatSummaryBinding
    private val gson = Gson()
    /**
     * The value is first read in bindSummaryContent, after the intent is available. If fromJson
     * throws on malformed JSON, runCatching falls back to a default-constructed AiSummaryData, so
     * the page still renders.
     */
    private val summaryData: AiSummaryData by lazy {
        val rawJson = intent.getStringExtra(EXTRA_SUMMARY_JSON).orEmpty()
        runCatching {
            gson.fromJson(rawJson, AiSummaryData::class.java)
        }.getOrElse { AiSummaryData() }
    }
    private val sceneTitle: String by lazy {
        intent.getStringExtra(EXTRA_SCENE_TITLE).orEmpty()
    }

    /**
     * binding must be assigned before the three setup calls, because each of them reads views from
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        bindSummaryContent()
        bindActions()
    }

    private fun setupToolbar() {
        binding.toolbar.title = "对话总结"
        binding.toolbar.setNavigationOnClickListener(ChatSummaryClickListener(this, 0))
        // The callback is registered with this activity as its lifecycle owner and is created
        // enabled. A system back press therefore goes through finishSession and sets the result,
        // instead of just popping the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishSession()
            }
        })
    }

    private fun bindSummaryContent() {
        val sections = summaryData.normalizedSections()
        val pointCount = summaryData.knowledgePointCount()
        val title = summaryData.normalizedTitle()
        // The summary text falls back to a generic sentence only when the normalized summary is
        // blank. The wording depends on whether sceneTitle is present.
        val summary = summaryData.normalizedSummary().ifBlank {
            if (sceneTitle.isBlank()) {
                "本轮对话已整理成结构化要点，你可以逐条查看。"
            } else {
                "围绕「$sceneTitle」的本轮对话已整理成结构化要点。"
            }
        }

        binding.tvSummaryLabel.text = if (sceneTitle.isBlank()) "本轮对话复盘" else "场景：$sceneTitle"
        binding.tvSummaryTitle.text = title
        binding.tvSummarySubtitle.text = summary
        binding.tvSectionCount.text = "${sections.size} 个模块"
        binding.tvPointCount.text = "$pointCount 个知识点"
        binding.tvFooterHint.text = "退出总结页后，将直接结束本轮对话。"

        // Existing children are cleared first, so binding again does not stack duplicate section
        // views.
        binding.layoutSections.removeAllViews()
        sections.forEachIndexed { index, section ->
            binding.layoutSections.addView(createSectionView(index, section))
        }
    }

    private fun bindActions() {
        binding.btnFinish.text = "完成并退出本轮对话"
        binding.btnFinish.setOnClickListener(ChatSummaryClickListener(this, 1))
    }

    private fun createSectionView(index: Int, section: AiSummarySection): View {
        // Passing the parent with attachToRoot false gives the view its layout params without
        // attaching it. The caller's addView does the attaching.
        val sectionBinding = ItemChatSummarySectionBinding.inflate(
            LayoutInflater.from(this),
            binding.layoutSections,
            false
        )

        // A blank title becomes a default heading that uses the 1-based position. For example,
        // index 0 shows number 1.
        sectionBinding.tvSectionTitle.text = section.title.ifBlank { "总结模块 ${index + 1}" }
        sectionBinding.tvSectionBadge.text = "${section.items.size} 条"

        // A null or whitespace-only section summary becomes empty, and its TextView is then hidden
        // with GONE.
        val sectionSummary = section.summary?.trim().orEmpty()
        sectionBinding.tvSectionSummary.visibility =
            if (sectionSummary.isBlank()) View.GONE else View.VISIBLE
        sectionBinding.tvSectionSummary.text = sectionSummary

        sectionBinding.layoutSectionItems.removeAllViews()
        section.items.forEach { item ->
            sectionBinding.layoutSectionItems.addView(createItemView(item))
        }
        return sectionBinding.root
    }

    private fun createItemView(item: AiSummaryItem): View {
        // The item view is inflated against layoutSections only for its layout params.
        // createSectionView adds it to the section's own item container.
        val itemBinding = ItemChatSummaryPointBinding.inflate(
            LayoutInflater.from(this),
            binding.layoutSections,
            false
        )

        itemBinding.tvItemTitle.text = item.title.ifBlank { "知识点" }
        itemBinding.tvItemContent.text = item.content.trim()
        itemBinding.btnCopy.text = "复制"
        itemBinding.btnCopy.setOnClickListener(MultiActionClickListener(0, this, item))
        bindMetadata(itemBinding, item)
        bindExamples(itemBinding, item)
        return itemBinding.root
    }

    private fun bindMetadata(
        itemBinding: ItemChatSummaryPointBinding,
        item: AiSummaryItem
    ) {
        // Entries with a blank key or a blank value are dropped. If none remain, the whole
        // metadata block is hidden.
        val metadataEntries = item.metadata.entries
            .filter { it.key.isNotBlank() && it.value.isNotBlank() }
        if (metadataEntries.isEmpty()) {
            itemBinding.layoutMetadata.visibility = View.GONE
            return
        }

        itemBinding.layoutMetadata.visibility = View.VISIBLE
        itemBinding.layoutMetadata.removeAllViews()
        metadataEntries.forEachIndexed { index, entry ->
            val chip = createMetaChip("${entry.key}: ${entry.value}")
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The top margin goes only on chips after the first, so spacing appears between
                // chips. Three chips get two 8dp gaps.
                if (index > 0) topMargin = dpToPx(8)
            }
            itemBinding.layoutMetadata.addView(chip, params)
        }
    }

    private fun bindExamples(
        itemBinding: ItemChatSummaryPointBinding,
        item: AiSummaryItem
    ) {
        // Trimming before filtering means whitespace-only examples are dropped, not shown as empty
        // bullets.
        val examples = item.examples
            .map { it.trim() }
            .filter { it.isNotBlank() }
        if (examples.isEmpty()) {
            itemBinding.layoutExamples.visibility = View.GONE
            return
        }

        itemBinding.layoutExamples.visibility = View.VISIBLE
        itemBinding.tvExamplesLabel.text = "例句"
        itemBinding.layoutExampleItems.removeAllViews()
        examples.forEachIndexed { index, example ->
            val exampleView = createExampleView(example)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                if (index > 0) topMargin = dpToPx(8)
            }
            itemBinding.layoutExampleItems.addView(exampleView, params)
        }
    }

    private fun createMetaChip(text: String): TextView {
        return TextView(this).apply {
            this.text = text
            setTextColor(0xFF42627D.toInt())
            textSize = 12f
            setBackgroundResource(R.drawable.bg_chat_summary_meta_chip)
            setPadding(dpToPx(12), dpToPx(9), dpToPx(12), dpToPx(9))
        }
    }

    private fun createExampleView(text: String): TextView {
        return TextView(this).apply {
            this.text = "• $text"
            setTextColor(0xFF35516C.toInt())
            textSize = 13f
            setLineSpacing(0f, 1.15f)
            setPadding(dpToPx(4), 0, dpToPx(4), 0)
        }
    }

    private fun copyKnowledgePoint(item: AiSummaryItem) {
        // If the service is not a ClipboardManager, the method returns silently and shows no
        // toast.
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            ?: return
        // The filtering and formatting match bindMetadata and bindExamples, so the copied text
        // matches what the card shows.
        val metadataText = item.metadata.entries
            .filter { it.key.isNotBlank() && it.value.isNotBlank() }
            .joinToString(separator = "\n") { "${it.key}: ${it.value}" }
        val exampleText = item.examples
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .joinToString(separator = "\n") { "• $it" }
        // The layout is title, content, then optional blank-line-separated metadata and example
        // blocks. The final trim removes the trailing newline. For example, title "A" and content
        // "B" with nothing else gives "A\nB\n", which becomes "A\nB".
        val clipContent = buildString {
            append(item.title.ifBlank { "知识点" }).append('\n')
            append(item.content.trim()).append('\n')
            if (metadataText.isNotBlank()) {
                append('\n').append(metadataText).append('\n')
            }
            if (exampleText.isNotBlank()) {
                append('\n').append("例句").append('\n')
                append(exampleText)
            }
        }.trim()

        // The clip label uses the raw item.title, not the fallback heading used in the copied
        // text.
        clipboardManager.setPrimaryClip(
            ClipData.newPlainText(item.title, clipContent)
        )
        Toast.makeText(this, "已复制这条知识点", Toast.LENGTH_SHORT).show()
    }

    private fun finishSession() {
        // The result is set before finish so that the launching screen receives RESULT_OK.
        setResult(RESULT_OK)
        finish()
    }

    private fun dpToPx(dp: Int): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.75, 9dp is 24.75
        // + 0.5 = 25.25, which gives 25px.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }
}
