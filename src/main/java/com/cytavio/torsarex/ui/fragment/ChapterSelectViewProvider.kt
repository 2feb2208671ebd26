/*
 * Lazily supplies the dialog binding's tvSelect view each time it is invoked.
 */
package com.cytavio.torsarex.ui.fragment

import android.view.View
import com.cytavio.torsarex.databinding.DialogChapterSelectBinding

internal class ChapterSelectViewProvider(
    private val binding: DialogChapterSelectBinding
) : () -> View {
    override fun invoke(): View = binding.tvSelect
}
