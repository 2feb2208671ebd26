/*
 * Builds and shows a bottom-sheet dialog that breaks a sentence into grammar parts, each
 * colour-coded by its role. showGrammarDialog turns the sections of an AiAnalyseData into a
 * deduplicated list of parts. It splits the source text into sentences and gives each part to the
 * first sentence where an unused occurrence of its text is found. It then renders two views: each
 * sentence with its parts highlighted in place, and a list of part cards grouped by sentence.
 * findWordRange does all text matching, and roleColors supplies the colours that both views share.
 */
package com.cytavio.torsarex.ui.component

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.network.dto.AiAnalyseData
import com.cytavio.torsarex.ui.activity.BaseActivity
import kotlin.math.abs

object GrammarStructureDialog {

    fun showGrammarDialog(activity: BaseActivity, sourceText: String, data: AiAnalyseData): Boolean {
        // Each section is expanded into items, mapped to parts with null results dropped, and
        // deduplicated by GrammarKeyMapper's key, where distinctBy keeps the first part seen for
        // each key.
        val parts = data.sections.orEmpty()
            .asSequence()
            .flatMap(SectionItemsMapper)
            .mapNotNull(GrammarPartMapper())
            .distinctBy(GrammarKeyMapper)
            .toList()
        // Returning false lets the caller know that nothing was shown, because the sections
        // produced no parts.
        if (parts.isEmpty()) return false

        val inflater = LayoutInflater.from(activity)
        val contentView = inflater.inflate(R.layout.dialog_grammar_structure, null)
        val dialog = BottomSheetDialog(activity)
        // If the source text is blank, the part texts joined with spaces stand in as the text to
        // split.
        val rawText = sourceText.trim().ifBlank {
            parts.joinToString(" ", transform = GrammarTextMapper)
        }
        // Each match is a run of non-terminator characters plus any trailing terminators, so "Hi
        // there. How are you?" yields "Hi there." and "How are you?" after trimming. Text made
        // only of terminators, such as "...", matches nothing and falls back to the whole trimmed
        // text.
        val sentenceTexts = rawText
            .takeIf { it.isNotBlank() }
            ?.let { text ->
                Regex("[^.!?。！？]+[.!?。！？]*")
                    .findAll(text)
                    .map(MatchValueTrimmer)
                    .filter(NonBlankPredicate)
                    .toList()
                    .ifEmpty { listOf(text.trim()) }
            }
            .orEmpty()
        // An empty list only happens when rawText is blank, and then every part goes into one
        // block without matching.
        val sentenceBlocks = if (sentenceTexts.isEmpty()) {
            listOf(SentenceBlock(text = rawText, parts = parts.toMutableList()))
        } else {
            val blocks = sentenceTexts.map { SentenceBlock(it) }
            // Each sentence has its own used-character mask and cursor, so one occurrence cannot
            // be claimed by two parts. Matches made later in a sentence are steered to positions
            // after the previous match.
            val used = blocks.map { BooleanArray(it.text.length) }
            val cursors = IntArray(blocks.size)
            // Parts whose text is found in no sentence are dropped from all blocks, but they are
            // still counted in the subtitle, which uses parts.size.
            parts.forEach { part ->
                val sentenceIndex = blocks.indices.firstOrNull { index ->
                    findWordRange(blocks[index].text, part.text, used[index], cursors[index]) != null
                } ?: return@forEach
                val sentence = blocks[sentenceIndex]
                val usedRange = used[sentenceIndex]
                val range = findWordRange(sentence.text, part.text, usedRange, cursors[sentenceIndex])
                    ?: return@forEach
                for (index in range.first until range.last + 1) {
                    usedRange[index] = true
                }
                cursors[sentenceIndex] = range.last + 1
                sentence.parts.add(part)
            }
            // Sentences that received no parts are left out, so both views show only sentences
            // that have something to highlight.
            blocks.filter { it.text.isNotBlank() && it.parts.isNotEmpty() }
        }

        val title = data.title.takeIf { it.isNotBlank() }
            ?: activity.getString(R.string.grammar_structure_title)
        contentView.findViewById<TextView>(R.id.tvTitle).text = title
        contentView
            .findViewById<TextView>(R.id.tvSubtitle)
            .text = activity.resources.getQuantityString(
                R.plurals.grammar_structure_count,
                parts.size,
                parts.size
            )

        val formulaView = contentView.findViewById<TextView>(R.id.tvStructureFormula)
        // A null or blank summary hides the formula chip instead of showing an empty one.
        val formula = data.summary?.trim().orEmpty()
        if (formula.isBlank()) {
            formulaView.visibility = View.GONE
        } else {
            formulaView.visibility = View.VISIBLE
            formulaView.text = formula
            // A corner radius far larger than the view's height rounds the ends fully.
            formulaView.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 999f
                setColor(Color.parseColor("#EEF5FF"))
            }
        }

        val sentenceCard = contentView.findViewById<MaterialCardView>(R.id.cardSentenceMap)
        val sentenceContainer = contentView.findViewById<LinearLayout>(R.id.layoutSentenceContainer)
        sentenceCard.visibility = if (sentenceBlocks.isEmpty()) View.GONE else View.VISIBLE
        sentenceContainer.removeAllViews()
        sentenceBlocks.forEachIndexed { sentenceIndex, sentence ->
            val itemView = inflater.inflate(R.layout.item_grammar_sentence_map, sentenceContainer, false)
            val labelView = itemView.findViewById<TextView>(R.id.tvSentenceLabel)
            val sentenceTextView = itemView.findViewById<TextView>(R.id.tvSentenceText)
            (itemView.layoutParams as? LinearLayout.LayoutParams)?.let {
                // Converts 18dp to pixels with half-up rounding. At density 2.0 this gives 36.5,
                // which truncates to 36. The first sentence gets no top margin.
                it.topMargin = if (sentenceIndex == 0) 0 else (18f * activity.resources.displayMetrics.density + 0.5f).toInt()
                itemView.layoutParams = it
            }
            labelView.text = activity.getString(R.string.grammar_structure_sentence_index, sentenceIndex + 1)
            // Sentence numbers only appear when there is more than one sentence.
            labelView.visibility = if (sentenceBlocks.size > 1) View.VISIBLE else View.GONE
            val displayText: CharSequence = if (sentence.text.isBlank()) {
                ""
            } else {
                SpannableStringBuilder(sentence.text).also { spannable ->
                    val used = BooleanArray(sentence.text.length)
                    var fromIndex = 0
                    sentence.parts.forEach { part ->
                        val range = findWordRange(sentence.text, part.text, used, fromIndex)
                            ?: return@forEach
                        val palette = roleColors(part.role)
                        for (index in used.indices) {
                            if (!used[index] && index in range) used[index] = true
                        }
                        fromIndex = range.last + 1
                        // Span ends are exclusive, so range.last + 1 covers the final character of
                        // the match.
                        spannable.setSpan(
                            BackgroundColorSpan(palette.softColor),
                            range.first,
                            range.last + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannable.setSpan(
                            ForegroundColorSpan(palette.accentColor),
                            range.first,
                            range.last + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannable.setSpan(
                            StyleSpan(Typeface.BOLD),
                            range.first,
                            range.last + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            sentenceTextView.text = displayText
            sentenceContainer.addView(itemView)
        }

        val partContainer = contentView.findViewById<LinearLayout>(R.id.layoutPartContainer)
        partContainer.removeAllViews()
        sentenceBlocks.forEachIndexed { sentenceIndex, sentence ->
            if (sentence.parts.isEmpty()) return@forEachIndexed
            // Group headers repeat the sentence numbering, and like the labels they only appear
            // with several sentences.
            if (sentenceBlocks.size > 1) {
                inflater.inflate(R.layout.item_grammar_group_header, partContainer, false).apply {
                    findViewById<TextView>(R.id.tvGroupTitle).text =
                        activity.getString(R.string.grammar_structure_sentence_index, sentenceIndex + 1)
                    partContainer.addView(this)
                }
            }
            sentence.parts.forEach { part ->
                val itemView = inflater.inflate(R.layout.item_grammar_part, partContainer, false)
                val accentView = itemView.findViewById<View>(R.id.viewAccent)
                val labelView = itemView.findViewById<TextView>(R.id.tvPartLabel)
                val partTextView = itemView.findViewById<TextView>(R.id.tvPartText)
                val roleView = itemView.findViewById<TextView>(R.id.tvPartRole)
                val palette = roleColors(part.role)

                accentView.background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 999f
                    setColor(palette.accentColor)
                }
                labelView.text = part.label
                labelView.setTextColor(palette.accentColor)
                labelView.background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 999f
                    setColor(palette.softColor)
                }
                partTextView.text = part.text
                roleView.text = part.roleLabel
                roleView.setTextColor(Color.parseColor("#6B7280"))

                partContainer.addView(itemView)
            }
        }

        contentView.findViewById<ImageView>(R.id.btnClose).setOnClickListener { dialog.dismiss() }
        dialog.setContentView(contentView)
        contentView.isClickable = true
        contentView.isFocusable = true
        // Making the sheet container transparent lets the inflated layout's own background and
        // shape show.
        dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        dialog.behavior.apply {
            skipCollapsed = true
            isDraggable = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.show()
        // The sheet height is fixed at 92% of the display height. For example, 2400px becomes
        // 2208px. This is applied after show().
        dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
            val targetHeight = (activity.resources.displayMetrics.heightPixels * 0.92f).toInt()
            sheet.layoutParams = sheet.layoutParams.apply { height = targetHeight }
        }
        return true
    }

    /**
     * Picks the best unused occurrence of word in sentence, or returns null. The used array must
     * be as long as sentence. Any candidate overlapping a used index is skipped. Candidates are
     * ranked by boundary score, then by whether they start at or after fromIndex, then by distance
     * from fromIndex. Because the sort is stable, the earliest occurrence wins a full tie.
     */
    private fun findWordRange(
        sentence: String,
        word: String,
        used: BooleanArray,
        fromIndex: Int
    ): IntRange? {
        if (word.isBlank() || word.length > sentence.length) return null
        val candidates = mutableListOf<MatchCandidate>()
        var index = 0
        // Stepping the search by one position after each hit also finds overlapping occurrences.
        while (index <= sentence.length - word.length) {
            val start = sentence.indexOf(word, index, ignoreCase = false)
            if (start == -1) break
            val end = start + word.length
            if ((start until end).any { used[it] }) {
                index = start + 1
                continue
            }
            // Letters, digits and apostrophes count as word characters. For "in" in "Tin in", the
            // hit at 1 scores 1 because of the letter 'T' before it, and the hit at 4 scores 3, so
            // the range 4..5 is returned.
            val leftBoundaryOk = start == 0 || !(sentence[start - 1].isLetterOrDigit() || sentence[start - 1] == '\'')
            val rightBoundaryOk = end >= sentence.length || !(sentence[end].isLetterOrDigit() || sentence[end] == '\'')
            // This case covers a suffix that starts with an apostrophe and is attached to a word.
            // For "'s" in "John's", the left boundary fails but the postfix rule gives a score of
            // 2.
            val leftWordPostfix = start > 0 &&
                sentence[start] == '\'' &&
                sentence[start - 1].let { it.isLetterOrDigit() || it == '\'' }
            val boundaryScore = when {
                leftBoundaryOk && rightBoundaryOk -> 3
                leftWordPostfix && rightBoundaryOk -> 2
                leftBoundaryOk || rightBoundaryOk -> 1
                else -> 0
            }
            candidates += MatchCandidate(
                range = start until end,
                boundaryScore = boundaryScore,
                forwardScore = if (start >= fromIndex) 1 else 0,
                distanceScore = abs(start - fromIndex)
            )
            index = start + 1
        }
        return candidates.sortedWith(
            compareByDescending<MatchCandidate> { it.boundaryScore }
                .thenByDescending { it.forwardScore }
                .thenBy { it.distanceScore }
        ).firstOrNull()?.range
    }

    /**
     * Matching is exact and case-sensitive, and unknown roles fall back to the last palette.
     * accentColor is used for text and accent bars, and softColor for backgrounds.
     */
    private fun roleColors(role: String): RolePalette {
        return when (role) {
            "subject" -> RolePalette(Color.parseColor("#B91C1C"), Color.parseColor("#FEE2E2"))
            "predicate", "modal", "auxiliary", "linking_verb" -> {
                RolePalette(Color.parseColor("#B45309"), Color.parseColor("#FFEDD5"))
            }
            "object", "complement", "indirect_object", "direct_object" -> {
                RolePalette(Color.parseColor("#1D4ED8"), Color.parseColor("#DBEAFE"))
            }
            "adverbial" -> RolePalette(Color.parseColor("#0F766E"), Color.parseColor("#CCFBF1"))
            "modifier", "attributive", "clause", "infinitive", "phrase" -> {
                RolePalette(Color.parseColor("#7C3AED"), Color.parseColor("#EDE9FE"))
            }
            "preposition", "conjunction", "article" -> {
                RolePalette(Color.parseColor("#475569"), Color.parseColor("#E2E8F0"))
            }
            else -> RolePalette(Color.parseColor("#374151"), Color.parseColor("#E5E7EB"))
        }
    }
}
