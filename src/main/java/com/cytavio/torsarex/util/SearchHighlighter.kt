/*
 * Builds a SpannableString copy of the text and adds spans over every whole-word match of each
 * listed word. highlightMissing colours and underlines the matches, while highlightErrors colours
 * them and strikes them through. Both methods share the same matching logic.
 */
package com.cytavio.torsarex.util

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan

/**
 * 简单的文本高亮工具（按词匹配，忽略大小写）。
 */
object SearchHighlighter {
  fun highlightMissing(text: String, missing: List<String>, color: Int): SpannableString {
    val spannable = SpannableString(text)
    // distinct() stops a word listed twice from getting stacked spans, but 'Cat' and 'cat' are
    // still both run.
    missing.distinct().forEach { errorWord ->
      val regex = Regex("\\b" + Regex.escape(errorWord) + "\\b", RegexOption.IGNORE_CASE)
      regex.findAll(text).forEach { matchResult ->
        val start = matchResult.range.first
        // range.last is inclusive, so adding 1 gives the exclusive end that setSpan expects. For
        // example, 'cat' at index 4 spans 4 to 7.
        val end = matchResult.range.last + 1
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the span.
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
    }
    return spannable
  }

  fun highlightErrors(text: String, errors: List<String>, color: Int): SpannableString {
    val spannable = SpannableString(text)
    errors.distinct().forEach { errorWord ->
      val regex = Regex("\\b" + Regex.escape(errorWord) + "\\b", RegexOption.IGNORE_CASE)
      regex.findAll(text).forEach { matchResult ->
        val start = matchResult.range.first
        val end = matchResult.range.last + 1
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 添加删除线样式
        spannable.setSpan(StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
    }
    return spannable
  }
}
