/*
 * Maps each Result emitted for a word lookup onto the dialog's loading, content and error areas.
 * On Success, it fills the phonetic rows and the translation. On Error, it shows the message
 * unless a local annotation translation exists. On Loading, it hides everything except the loading
 * area.
 */
package com.cytavio.torsarex.ui.dialog

import android.view.View
import com.cytavio.torsarex.R
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.QuickWordData
import kotlinx.coroutines.flow.FlowCollector

    internal class WordDetailResultCollector(private val dialog: WordDetailDialog) :
        FlowCollector<Result<QuickWordData>> {

        override suspend fun emit(value: Result<QuickWordData>) {
            when (value) {
                is Result.Success -> {
                    val wordDetail: QuickWordData = value.data
                    // Both Success and Error hide the loading area first, so whichever result
                    // arrives replaces the loading state.
                    dialog.binding.layoutLoading.visibility = View.GONE

                    // 英美音标都为空时，美式一行以 word_detail_play_us 兜底显示
                    val hasPronunciation = !wordDetail.ukphone.isNullOrBlank() || !wordDetail.usphone.isNullOrBlank()
                    dialog.bindOptionalText(
                        value = wordDetail.ukphone,
                        formatRes = R.string.word_detail_uk_phonetic_format,
                        textView = dialog.binding.tvUkPhonetic,
                        row = dialog.binding.layoutUkPhonetic,
                        emptyRes = null
                    )
                    // Example: with both phonetics blank, hasPronunciation is false and the US row
                    // falls back to word_detail_play_us. With only the UK phonetic present, the US
                    // row gets no fallback text.
                    dialog.bindOptionalText(
                        value = wordDetail.usphone,
                        formatRes = R.string.word_detail_us_phonetic_format,
                        textView = dialog.binding.tvUsPhonetic,
                        row = dialog.binding.layoutUsPhonetic,
                        emptyRes = if (hasPronunciation) null else R.string.word_detail_play_us
                    )
                    dialog.showTranslation(wordDetail.translation)

                    // 隐藏释义列表，仅展示查询结果
                    dialog.binding.rvDefinitions.visibility = View.GONE
                    // Content is shown and error hidden on every success, so an earlier error
                    // state is cleared when a later success arrives.
                    dialog.binding.layoutContent.visibility = View.VISIBLE
                    dialog.binding.layoutError.visibility = View.GONE
                }

                is Result.Error -> {
                    val errorMessage: String = value.message
                    dialog.binding.layoutLoading.visibility = View.GONE
                    // 请求失败时若有本地注释翻译，仍展示内容区
                    if (!dialog.annotationTranslation.isNullOrBlank()) {
                        // In this branch the error message is not displayed; tvError keeps
                        // whatever text it held before, since only its layout is hidden.
                        dialog.showTranslation("")
                        dialog.binding.layoutContent.visibility = View.VISIBLE
                        dialog.binding.layoutError.visibility = View.GONE
                    } else {
                        dialog.binding.layoutError.visibility = View.VISIBLE
                        dialog.binding.layoutContent.visibility = View.GONE
                        // The error text is set only when no local annotation translation is
                        // available to show instead.
                        dialog.binding.tvError.text = errorMessage
                    }
                }

                is Result.Loading -> {
                    // Each Loading emission returns the dialog to the loading-only state, hiding
                    // any content or error from an earlier result.
                    dialog.binding.layoutLoading.visibility = View.VISIBLE
                    dialog.binding.layoutContent.visibility = View.GONE
                    dialog.binding.layoutError.visibility = View.GONE
                }
            }
        }
    }
