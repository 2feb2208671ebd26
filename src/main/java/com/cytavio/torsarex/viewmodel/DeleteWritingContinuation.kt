package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.DeleteWritingRunner

internal class DeleteWritingContinuation(
    private val viewModel: ImageWritingDetailViewModel,
    private val writingId: String
) {
    suspend fun run() {
        // Loading is emitted before the call; if callForUnit throws, Loading stays the last
        // emitted value.
        viewModel._deleteResult.emit(Result.Loading)
        val result = viewModel.repository.callForUnit(DeleteWritingRunner(viewModel.repository, writingId, null))
        viewModel._deleteResult.emit(result)
    }
}
