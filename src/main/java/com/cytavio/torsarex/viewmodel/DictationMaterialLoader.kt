package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.repository.DictationMaterialFunction

/**
 * 听写材料加载函数。
 * 通过 repository 调用 [DictationMaterialFunction]，
 * 根据 writingId 加载该条记录关联的听写材料。
 */
class DictationMaterialLoader(
    private val viewModel: ImageWritingReviewViewModel,
    private val writingId: String
) {
    suspend operator fun invoke() {
        // Each call overwrites the previous material, so with overlapping loads the material shown
        // is whichever finishes last.
        viewModel._dictationMaterial.value = (viewModel.repository
            .callForData(DictationMaterialFunction(viewModel.repository, writingId)))
    }
}
