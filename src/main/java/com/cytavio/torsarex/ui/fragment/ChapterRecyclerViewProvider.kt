/*
 * Returns the binding's chapter list view on each call, for use wherever a view-producing function
 * is expected.
 */
package com.cytavio.torsarex.ui.fragment

import android.view.View
import com.cytavio.torsarex.databinding.DialogChapterSelectBinding

private class ChapterRecyclerViewProvider(private val binding: DialogChapterSelectBinding) :
    () -> View {
    override fun invoke(): View = binding.rvChapters
}
