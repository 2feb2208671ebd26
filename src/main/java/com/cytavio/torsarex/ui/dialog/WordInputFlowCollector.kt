/*
 * One FlowCollector class serves four dialog flows, chosen by index: 0 for search result lists, 1
 * for word detail, 2 for loading state, and any other value for error messages. Each branch casts
 * the emitted value to the type it expects and writes it into the dialog's views. A collector's
 * index must therefore match the flow it collects, or the cast throws.
 */
package com.cytavio.torsarex.ui.dialog

import com.elvishew.xlog.XLog
import kotlinx.coroutines.flow.FlowCollector

class WordInputFlowCollector(val dialog: WordInputDialog, val index: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (index) {
            0 -> {
                val list = value as List<com.cytavio.torsarex.network.dto.QuickCnToEnItem>
                dialog.searchAdapter.submitList(list)
                // An empty list hides the results view instead of showing an empty list.
                dialog.binding.rvSearchResults.visibility = if (list.isNotEmpty()) android.view.View.VISIBLE else android.view.View.GONE
            }

            1 -> {
                val detail = value as com.cytavio.torsarex.network.dto.QuickWordData?
                if (detail != null) {
                    XLog.d("Showing word detail: ${detail.word}")
                    dialog.binding.cardWordDetail.visibility = android.view.View.VISIBLE
                    dialog.binding.tvWord.text = detail.word

                    // Format phonetic symbols with prefixes
                    val ukPhonetic = detail.ukphone?.let { if (it.isNotBlank()) "英:/ ${detail.ukphone}/" else null }
                    val usPhonetic = detail.usphone?.let { if (it.isNotBlank()) "美:/ ${detail.usphone}/" else null }

                    if (!ukPhonetic.isNullOrBlank()) {
                        dialog.binding.tvUkPhonetic.visibility = android.view.View.VISIBLE
                        dialog.binding.tvUkPhonetic.text = ukPhonetic
                    } else {
                        dialog.binding.tvUkPhonetic.visibility = android.view.View.GONE
                    }

                    if (!usPhonetic.isNullOrBlank()) {
                        dialog.binding.tvUsPhonetic.visibility = android.view.View.VISIBLE
                        dialog.binding.tvUsPhonetic.text = usPhonetic
                    } else {
                        dialog.binding.tvUsPhonetic.visibility = android.view.View.GONE
                    }

                    // Handle translation with \n replacement
                    dialog.binding.tvTranslation.text =
                        detail.translation?.takeIf { it.isNotEmpty() }?.replace("\\n", "\n") ?: ""
                } else {
                    // A null detail hides the whole card, leaving the earlier field values in
                    // place.
                    dialog.binding.cardWordDetail.visibility = android.view.View.GONE
                }
            }

            2 -> {
                val isLoading = value as Boolean
                if (isLoading) {
                    dialog.showLoading()
                } else {
                    dialog.hideLoading()
                }
            }

            else -> {
                // An error ends loading and shows the message as the input field's error.
                val message = value as String
                dialog. hideLoading()
                dialog.binding.tilWord.error = message
            }
        }
    }
}
