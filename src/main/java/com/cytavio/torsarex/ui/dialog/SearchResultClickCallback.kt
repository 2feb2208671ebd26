/*
 * Fills WordInputDialog from a tapped suggestion. It writes the word into the input while
 * suppressing the text watcher's reset, hides the suggestion list, and populates the detail card
 * with phonetics and translation.
 */
package com.cytavio.torsarex.ui.dialog

import android.view.View
import com.cytavio.torsarex.network.dto.QuickCnToEnItem

/** Loads the selected suggestion into the detail panel and sets the input text. */
class SearchResultClickCallback(
    private val dialog: WordInputDialog
) : (QuickCnToEnItem) -> Unit {
    override fun invoke(chineseToEnglish: QuickCnToEnItem) {
        val word = chineseToEnglish.word
        // Stored before the text changes so the dialog already holds the chosen word while the
        // input updates.
        dialog.lastQueriedWord = word
        // While this flag is true, ConfirmTextWatcher skips its reset branch. The finally block
        // lowers it even if setText or setSelection throws, so later typing still resets the
        // search.
        dialog.isUpdatingText = true
        try {
            dialog.binding.etWord.setText(word)
            // Places the cursor after the last character of the inserted word.
            dialog.binding.etWord.setSelection(word.length)
        } finally {
            dialog.isUpdatingText = false
        }
        dialog.binding.rvSearchResults.visibility = View.GONE
        dialog.binding.cardWordDetail.visibility = View.VISIBLE
        dialog.binding.tvWord.text = chineseToEnglish.word
        // Blank or null phonetics become null and hide the view; for example, ukphone "  " gives
        // null and tvUkPhonetic goes GONE.
        val uk = chineseToEnglish.ukphone?.takeIf { it.isNotBlank() }
            ?.let { "英:/ ${chineseToEnglish.ukphone}/" }
        val us = chineseToEnglish.usphone?.takeIf { it.isNotBlank() }
            ?.let { "美:/ ${chineseToEnglish.usphone}/" }
        if (uk.isNullOrBlank()) dialog.binding.tvUkPhonetic.visibility = View.GONE
        else {
            dialog.binding.tvUkPhonetic.visibility = View.VISIBLE
            dialog.binding.tvUkPhonetic.text = uk
        }
        if (us.isNullOrBlank()) dialog.binding.tvUsPhonetic.visibility = View.GONE
        else {
            dialog.binding.tvUsPhonetic.visibility = View.VISIBLE
            dialog.binding.tvUsPhonetic.text = us
        }
        // A null translation shows as empty, and literal backslash-n pairs in the text become real
        // line breaks.
        dialog.binding.tvTranslation.text =
            chineseToEnglish.translation.orEmpty().replace("\\n", "\n")
    }
}
