/*
 * Lazily supplies the chapter dialog binding's root ViewGroup each time it is invoked.
 */
package com.cytavio.torsarex.ui.fragment

import android.view.ViewGroup
import com.cytavio.torsarex.databinding.DialogChapterSelectBinding

internal class ChapterGuideRootProvider(
    private val dialogBinding: DialogChapterSelectBinding
) : () -> ViewGroup {
    override fun invoke(): ViewGroup = dialogBinding.root
}
