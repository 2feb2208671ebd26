/*
 * Handles the word-input dialog's buttons by index. Index 0 runs a query, 1 cancels, 2 passes a
 * validated English word to onWordSelected, and any other index passes an empty string. The query
 * path reads chineseToEnglish and may flip the switch or the flag. It then either calls
 * dialog.queryWord or shows loading and asks the view model for a definition. Validation errors
 * are written to tilWord and keep the dialog open.
 */
package com.cytavio.torsarex.ui.dialog

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.util.ValidationPatterns

class WordInputClickListener(val dialog: WordInputDialog, val index: Int) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        when (index) {
            0 -> {
                // The input is trimmed, so text that is only whitespace counts as empty.
                val word = dialog.binding.etWord.text.toString().trim()
                if (word.isEmpty()) {
                    dialog.binding.tilWord.error = "请输入内容"
                } else {
                    dialog.binding.tilWord.error = null

                    // 自动检测中文，如果只包含中文则设置为中译英查询
                    var containsChinese = false
                    // Detection runs only while Chinese-to-English mode is off. When the mode is
                    // on, the text goes straight to queryWord further down.
                    if (!dialog.chineseToEnglish) {
                        for (i in word.indices) {
                            val c = word[i]
                            if (c.code in 0x4E00..0x9FFF) { // CJK统一表意文字范围
                                containsChinese = true
                                break
                            }
                        }
                        // 检查是否同时包含英文字母（如 "add add add一下"）
                        if (containsChinese) {
                            // The check uses ASCII A–Z and a–z. Text of CJK characters alone takes
                            // the translation path, while mixed text such as "abc中" falls through
                            // to English validation.
                            var hasEnglishLetter = false
                            for (i in word.indices) {
                                val c = word[i]
                                if ((c.code in 65..90) || (c.code in 97..122)) {
                                    hasEnglishLetter = true
                                    break
                                }
                            }
                            // 包含中文且不含英文字母，视为中译英查询
                            if (!hasEnglishLetter) {
                                // 自动切换到中译英模式
                                if (!dialog.binding.switchChineseToEnglish.isChecked) {
                                    // If the switch is already checked, the flag is set directly.
                                    // Otherwise, only the switch is changed here.
                                    dialog.binding.switchChineseToEnglish.isChecked = true
                                } else {
                                    dialog.chineseToEnglish = true
                                }
                                dialog.queryWord(word)
                                return
                            }
                        }
                    }

                    if (dialog.chineseToEnglish) {
                        // 对于中译英查询，直接执行搜索
                        dialog.queryWord(word)
                        return
                    }

                    // 对于英译中查询，验证是否为有效的英文单词
                    if (!ValidationPatterns.isValidEnglishWord(word)) {
                        dialog.binding.tilWord.error = "请输入有效的英文单词"
                        return
                    }

                    // 对于英译中查询，直接执行搜索
                    dialog.showLoading()
                    dialog.viewModel.queryWordDefinition(word)
                }
            }

            1 -> {
                // 取消按钮
                dialog.dismiss()
            }

            2 -> {
                // 确认按钮
                // 优先使用输入框中的内容，否则使用保存的最后查询单词
                val inputText = dialog.binding.etWord.text.toString().trim()

                // 如果输入框有内容且是有效单词，使用输入框内容；否则使用最后查询的单词
                val wordToUse = if (ValidationPatterns.isValidEnglishWord(inputText)) {
                    inputText
                } else {
                    dialog.lastQueriedWord
                }

                // Invalid input falls back to lastQueriedWord. For example, empty input with
                // lastQueriedWord "apple" yields "apple", while if both are empty the prompt is
                // shown.
                if (wordToUse.isEmpty()) {
                    dialog.binding.tilWord.error = "请输入单词"
                    return
                }

                // This check is needed because lastQueriedWord was not validated when it was
                // chosen.
                if (!ValidationPatterns.isValidEnglishWord(wordToUse)) {
                    dialog.binding.tilWord.error = "请输入有效的英文单词"
                    return
                }


                dialog.binding.tilWord.error = null
                XLog.d("Word input: $wordToUse")
                // onWordSelected is nullable, so the dialog still dismisses when no callback is
                // set.
                dialog.onWordSelected?.invoke(wordToUse)
                dialog.dismiss()
            }

            else -> {
                // Any other index reports an empty word before dismissing.
                dialog.onWordSelected?.invoke("")
                dialog.dismiss()
            }
        }
    }
}
