package com.cytavio.torsarex.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.network.dto.AiAnalyseData
import com.cytavio.torsarex.ui.activity.BaseActivity
import com.cytavio.torsarex.ui.activity.TouchDispatchListener

abstract class SimilarExpressionsDialog {
    companion object {
        /**
         * Returns false and shows nothing when no section item has both a sentence and a usage.
         */
        fun showSimilarExpressions(activity: BaseActivity, sourceText: String, data: AiAnalyseData): Boolean {
            val entries = data.sections.orEmpty().asSequence().flatMap(SectionItemsMapper).mapNotNull(ExpressionItemMapper)
                .distinctBy(ExpressionSentenceMapper).toList()
            if (entries.isEmpty()) return false

            val view = activity.let { LayoutInflater.from(it) }.inflate(R.layout.dialog_similar_expressions, null)
            val dialog = BottomSheetDialog(activity)
            view.findViewById<TextView>(R.id.tvTitle).text =
                data.title.ifBlank { null } ?: activity.getString(R.string.similar_expressions_title)
            view.findViewById<TextView>(R.id.tvSubtitle).text =
                activity.resources.getQuantityString(R.plurals.similar_expressions_count, entries.size, entries.size)
            view.findViewById<TextView>(R.id.tvOriginalSentence).text = sourceText.trim()
            // The original-sentence card is hidden when the source text is blank.
            view.findViewById<MaterialCardView>(R.id.cardOriginalSentence).isVisible =
                sourceText.isNotBlank() == true
            val scroller = view.findViewById<ScrollView>(R.id.scrollExpressionContainer)
            val list = view.findViewById<LinearLayout>(R.id.layoutExpressionContainer)
            entries.forEachIndexed { index, entry ->
                activity.let { LayoutInflater.from(it) }.inflate(R.layout.item_similar_expression, list, false).also {
                    // One-based and zero-padded, e.g. index 0 gives "01" and index 9 gives "10".
                    it.findViewById<TextView>(R.id.tvExpressionIndex).text = String.format("%02d", index + 1)
                    it.findViewById<TextView>(R.id.tvExpressionSentence).text = entry.sentence
                    it.findViewById<TextView>(R.id.tvUsageText).text = entry.usage
                    list.addView(it)
                }
            }
            scroller.setOnTouchListener(TouchDispatchListener(7))
            view.findViewById<ImageView>(R.id.btnClose).setOnClickListener(DialogDismissListener(dialog))
            dialog.setContentView(view)
            view.isClickable = true
            view.isFocusable = true
            // The sheet container exists only after setContentView; making it transparent lets the
            // inflated view's own background show.
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(
                android.R.color.transparent
            )
            dialog.behavior.skipCollapsed = true
            dialog.behavior.isDraggable = true
            // 3 is the expanded state; with collapse skipped, the sheet opens fully expanded.
            dialog.behavior.state = 3
            dialog.show()
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
                val targetHeight = (activity.resources.displayMetrics.heightPixels * 0.92f).toInt()
                sheet.updateLayoutParams<ViewGroup.LayoutParams> { height = targetHeight }
                // Posted so the scroller is adjusted after the new height has been laid out.
                view.post(ScrollHeightAdjuster(targetHeight, activity, sheet, scroller))
            }
            return true
        }
    }
}
