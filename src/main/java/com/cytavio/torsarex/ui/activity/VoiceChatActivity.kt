package com.cytavio.torsarex.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ui.component.GrammarStructureDialog
import com.cytavio.torsarex.ui.component.SimilarExpressionsDialog

import kotlinx.coroutines.launch

/**
 * Keys must match the tags passed to handleAnalyseSelection; values are the dialog titles.
 */
private val analyseTitleMap =
    mapOf(
        "analyse" to "句子分析",
        "similar" to "相似表达",
        "translate" to "翻译句子",
        "advice" to "回答建议",
        "show_text" to "显示文字",
        "correct" to "纠正错误",
    )

/**
 * Adding 0.5 rounds to the nearest pixel: 20dp at density 2.625 is 52.5, which becomes 53.
 */
internal fun VoiceChatActivity.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

internal fun VoiceChatActivity.handleAnalyseSelection(
    tag: String,
    msg: VoiceMsg,
) {
    // show_text is handled before the shared blank-text check and shows its own empty-transcript
    // toast.
    if (tag == "show_text") {
        val text = msg.text.trim()
        when {
            text.isBlank() -> Toast.makeText(this, R.string.voice_transcript_empty, Toast.LENGTH_SHORT).show()
            else -> {
                val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_message_transcript, null)
                val dialog = BottomSheetDialog(this)

                dialogView.findViewById<TextView>(R.id.tvTitle).text =
                    getString(R.string.voice_transcript_sheet_title)
                dialogView.findViewById<TextView>(R.id.tvSubtitle).visibility = View.GONE
                dialogView.findViewById<ImageView>(R.id.btnClose).setOnClickListener { dialog.dismiss() }

                val badge = dialogView.findViewById<TextView>(R.id.tvDurationBadge)
                // A null or non-positive duration yields empty text and a hidden badge. For
                // example, 12 shows as 12''.
                msg.durationSec
                    ?.takeIf { it > 0 }
                    ?.let { "$it''" }
                    .orEmpty()
                    .also {
                        badge.text = it
                        badge.isVisible = it.isNotBlank()
                    }

                dialogView.findViewById<TextView>(R.id.tvTranscriptBody).text = text.trim()
                dialogView.findViewById<TextView>(R.id.tvCopyAction).setOnClickListener {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("transcript", text))
                }
                // Stops the sheet's parent from intercepting drags so the transcript scrolls
                // instead of the sheet moving. Returning false still lets the ScrollView handle
                // the event.
                dialogView.findViewById<android.widget.ScrollView>(R.id.scrollTranscriptContainer)
                    .setOnTouchListener { v, event ->
                        when (event.action) {
                            MotionEvent.ACTION_DOWN,
                            MotionEvent.ACTION_MOVE,
                            MotionEvent.ACTION_UP,
                            MotionEvent.ACTION_CANCEL,
                            -> v.parent?.requestDisallowInterceptTouchEvent(true)
                        }
                        false
                    }

                dialog.setContentView(dialogView)
                dialogView.isClickable = true
                dialogView.isFocusable = true
                // Clears the default sheet background so only the inflated layout's background
                // shows.
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    ?.setBackgroundResource(android.R.color.transparent)
                dialog.behavior.skipCollapsed = true
                dialog.behavior.isDraggable = true
                dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                dialog.show()

                // Runs after show() and a post, so the sheet's parent has been measured. The sheet
                // becomes 90% of the parent height, or of the screen if the parent still reports
                // 0, but never shorter than the content. Example: parent 2000px and content 1500px
                // gives 1800px.
                dialog
                    .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    ?.let { bottomSheet ->
                        dialogView.post {
                            val parentHeight =
                                (bottomSheet.parent as View).height
                                    .takeIf { it > 0 }
                                    ?: resources.displayMetrics.heightPixels
                            bottomSheet.layoutParams =
                                bottomSheet.layoutParams.apply {
                                    height =
                                        (parentHeight * 0.9f)
                                            .toInt()
                                            .coerceAtLeast(dialogView.height)
                                }
                            BottomSheetBehavior.from(bottomSheet).apply {
                                this.state = BottomSheetBehavior.STATE_EXPANDED
                                skipCollapsed = true
                            }
                        }
                    }
            }
        }
        return
    }

    if (tag.isEmpty()) return
    val sourceText = (msg.text ?: "").trim()
    if (sourceText.isBlank()) {
        Toast.makeText(this, "没有可分析的文本", Toast.LENGTH_SHORT).show()
        return
    }

    if (tag == "analyse") {
        requestGrammarStructure(sourceText)
        return
    }
    if (tag == "similar") {
        requestSimilarExpressions(sourceText)
        return
    }

    // These codes match those given to fetchAnalyse, where 1 is grammar and 2 is similar
    // expressions. Unknown tags return without doing anything.
    val type =
        when (tag) {
            "analyse" -> 1
            "similar" -> 2
            "translate" -> 3
            "advice" -> 4
            "correct" -> 5
            else -> return
        }

    // Translation is shown inline on the message instead of in a result dialog.
    if (type == 3) {
        requestInlineTranslation(msg)
        return
    }

    // Tags missing from analyseTitleMap get a generic title.
    val title = analyseTitleMap[tag] ?: "分析结果"
    lifecycleScope.launch {
        viewModel.analyse(type, sourceText, title)
    }
}

private fun VoiceChatActivity.requestGrammarStructure(sourceText: String) {
    if (sourceText.isBlank()) {
        Toast.makeText(this, getString(R.string.grammar_structure_empty), Toast.LENGTH_SHORT).show()
        return
    }
    lifecycleScope.launch {
        // A null result ends quietly. A false return from the dialog means there was nothing to
        // show, so a toast appears instead.
        val data = viewModel.fetchAnalyse(1, sourceText) ?: return@launch
        if (!GrammarStructureDialog.instance.showGrammarDialog(this@requestGrammarStructure, sourceText, data)) {
            Toast.makeText(
                this@requestGrammarStructure,
                getString(R.string.grammar_structure_empty),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}

private fun VoiceChatActivity.requestSimilarExpressions(sourceText: String) {
    if (sourceText.isBlank()) {
        Toast.makeText(this, getString(R.string.similar_expressions_empty), Toast.LENGTH_SHORT).show()
        return
    }
    lifecycleScope.launch {
        // Same flow as requestGrammarStructure, using code 2.
        val data = viewModel.fetchAnalyse(2, sourceText) ?: return@launch
        if (!SimilarExpressionsDialog.showSimilarExpressions(this@requestSimilarExpressions, sourceText, data)) {
            Toast.makeText(
                this@requestSimilarExpressions,
                getString(R.string.similar_expressions_empty),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}

internal fun VoiceChatActivity.showFullScreenLoading(show: Boolean) {
    val loadingView = findViewById<View>(R.id.fullScreenLoading) ?: return
    s1.a.b(loadingView, show)
}

internal fun VoiceChatActivity.showMarkdownDialog(
    markdownText: String,
    title: String,
) {
    val scrollView =
        ScrollView(this).apply {
            // Stretches a short text view to the viewport height.
            isFillViewport = true
            setPadding(dpToPx(20), dpToPx(16), dpToPx(20), dpToPx(8))
            isVerticalScrollBarEnabled = false
        }
    val textView =
        TextView(this).apply {
            textSize = 15f
            setTextColor(ContextCompat.getColor(this@showMarkdownDialog, R.color.black))
            // Long lines wrap instead of scrolling sideways.
            setHorizontallyScrolling(false)
        }
    scrollView.addView(
        textView,
        ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ),
    )

    // Markdown renderer with its plugins
    val rendererBuilder = v1.b(this)
    val plugins = rendererBuilder.b
    plugins.add(w1.b())
    plugins.add(z1.d_2.i(this))
    plugins.add(a2.d_2())
    rendererBuilder.a().a(textView, markdownText)

    // The title is always suffixed to mark the content as AI-generated.
    MaterialAlertDialogBuilder(this)
        .setTitle("$title（AI生成）")
        .setView(scrollView)
        .setPositiveButton("关闭") { dialog, _ -> dialog.dismiss() }
        .show()
}
