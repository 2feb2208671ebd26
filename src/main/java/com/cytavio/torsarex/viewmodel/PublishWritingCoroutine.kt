package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.UpdateImageWritingLambda

class PublishWritingCoroutine(private val imageWritingCheckViewModel: ImageWritingCheckViewModel, private val draftId: String,private val writingId: String) {
    suspend operator fun invoke() {
        // Loading is set before either call and is replaced by whichever result comes back.
        imageWritingCheckViewModel._publish.value = Result.Loading
        // A non-blank draftId creates a writing from the draft. Otherwise writingId is updated, so
        // writingId is used only when draftId is blank.
        val res = if (draftId.isNotBlank()) {
            imageWritingCheckViewModel.publishService.createImageWriting(
                draftId,
                imageWritingCheckViewModel.content
            )
        } else {
            val remoteSource = imageWritingCheckViewModel.publishService.remoteSource
            remoteSource.callForData(
                UpdateImageWritingLambda(
                    remoteSource,
                    writingId,
                    imageWritingCheckViewModel.content,
                    null
                )
            )
        }
        imageWritingCheckViewModel._publish.value = res
    }
}
