/*
 * Supplies the chapter-select dialog's selection-area view from its binding on each call, as a
 * plain view-producing function.
 */
package com.cytavio.torsarex.ui.fragment

import android.view.View
import com.cytavio.torsarex.databinding.DialogChapterSelectBinding

private class ChapterAreaViewProvider(private val binding: DialogChapterSelectBinding) :
    () -> View {
    override fun invoke(): View = binding.viewSelectChapterArea
}
