/*
 * Holds four integer margins and can report their sum.
 */
package com.cytavio.torsarex.model

/**
 * Chapter dialog margins configuration.
 */
data class ChapterDialogMargins(
    val titleTop: Int,
    val selectAreaTop: Int,
    val arrowTop: Int,
    val chapterListTop: Int
) {
    /**
     * Adds all four margins, e.g. 10+8+4+6 gives 28.
     */
    fun total() = titleTop + selectAreaTop + arrowTop + chapterListTop
}
