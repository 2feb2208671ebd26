/*
 * Fills a read-only correction screen entirely from the starting intent. Each string extra goes
 * through show into its own text view, and a serializable task list becomes numbered text rows
 * under the new-tasks label. Nothing is fetched or saved, and the toolbar's back arrow and the
 * done button both just finish the screen.
 */
package com.cytavio.torsarex.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.cytavio.torsarex.R
import com.cytavio.torsarex.data.model.api.TaskItem
import com.google.android.material.appbar.MaterialToolbar

/**
 * The correction of a sentence said in the voice chat: what was said, the better way to say it with
 * its translation and romanization, the explanation, and what to practise next.
 */
class TalkCorrectActivity : BaseActivity() {
    /**
     * Keys a caller uses to build the intent. All but EXTRA_NEW_TASKS are read as strings, so an
     * extra put under another type reads as null and its view stays hidden.
     */
    companion object {
        const val EXTRA_USER_ANSWER = "extra_user_answer"
        const val EXTRA_CORRECTION_ERROR = "extra_correction_error"
        const val EXTRA_CORRECTED_TEXT = "extra_corrected_text"
        const val EXTRA_CORRECTED_RAW_JSON = "extra_corrected_raw_json"
        const val EXTRA_CORRECTED_TRANSLATION_ZH = "extra_corrected_translation_zh"
        const val EXTRA_CORRECTED_ROMANIZATION = "extra_corrected_romanization"
        const val EXTRA_CORRECTED_CONTENT_ZH = "extra_corrected_content_zh"
        const val EXTRA_CORRECTED_SUMMARY_ZH = "extra_corrected_summary_zh"
        const val EXTRA_NEW_TASKS = "extra_new_tasks"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_talk_correct)
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.btnDone).setOnClickListener { finish() }
        show(R.id.tvUserAnswer, EXTRA_USER_ANSWER)
        show(R.id.tvCorrectionError, EXTRA_CORRECTION_ERROR)
        show(R.id.tvCorrectedText, EXTRA_CORRECTED_TEXT)
        show(R.id.tvCorrectedRomanization, EXTRA_CORRECTED_ROMANIZATION)
        show(R.id.tvCorrectedTranslation, EXTRA_CORRECTED_TRANSLATION_ZH)
        show(R.id.tvCorrectedContent, EXTRA_CORRECTED_CONTENT_ZH)
        show(R.id.tvCorrectedSummary, EXTRA_CORRECTED_SUMMARY_ZH)

        // A missing extra, or any value that is not a List, yields an empty list. The cast does
        // not check the element type.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val tasks = intent.getSerializableExtra(EXTRA_NEW_TASKS) as? List<TaskItem> ?: emptyList()
        // The label is hidden when there are no tasks, so an empty list leaves no heading.
        findViewById<TextView>(R.id.tvNewTasksLabel).isVisible = tasks.isNotEmpty()
        val list = findViewById<LinearLayout>(R.id.layoutNewTasks)
        tasks.forEachIndexed { index, task ->
            list.addView(TextView(this).apply {
                // The blank filter can only drop the detail, since the numbered start always has
                // text. For example, index 0 with start "Order" and a blank detail gives just "1.
                // Order".
                text = listOf("${index + 1}. ${task.task_start}", task.task_detail).filter { it.isNotBlank() }.joinToString("\n")
                // Every row gets 8dp of top padding in pixels; at density 2.0 that is 16 px.
                setPadding(0, (8 * resources.displayMetrics.density).toInt(), 0, 0)
            })
        }
    }

    /** Shows the extra's text in the view, or hides the view when the extra is blank. */
    private fun show(viewId: Int, extra: String) {
        // A null extra becomes empty and surrounding whitespace is trimmed, so an extra of only
        // spaces hides its view just like a missing one.
        val text = intent.getStringExtra(extra).orEmpty().trim()
        findViewById<TextView>(viewId).apply {
            this.text = text
            isVisible = text.isNotEmpty()
        }
    }
}
