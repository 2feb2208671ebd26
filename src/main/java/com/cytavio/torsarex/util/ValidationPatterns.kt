package com.cytavio.torsarex.util

import android.util.Patterns
import java.util.regex.Pattern

/** 表单校验用的正则：中国大陆手机号、邮箱地址、英文单词 */
object ValidationPatterns {
    val PHONE: Pattern = Pattern.compile("^1[3-9]\\d{9}$")
    val EMAIL: Pattern = Patterns.EMAIL_ADDRESS
    /** A word or phrase of Latin letters, with inner spaces, hyphens or apostrophes (ice cream, well-known). */
    private val ENGLISH_WORD: Pattern = Pattern.compile("^[A-Za-z]+(?:[ '\\-][A-Za-z]+)*$")

    fun isValidEnglishWord(text: String): Boolean = ENGLISH_WORD.matcher(text).matches()
}
