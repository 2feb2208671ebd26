package com.cytavio.torsarex.viewmodel

/**
 * Loads the writing detail from the repository and publishes it to the detail flow.
 */
class WritingDetailLoader(
    private val viewModel: ImageWritingTextEditorViewModel,
    private val writingId: String
) {
    suspend operator fun invoke() {
        // The detail is assigned only after the call returns, so if it throws, the previous value
        // stays.
        viewModel._detail.value = viewModel.repository.callForData {
            it.getWritingDetail(writingId)
        }
    }
}
