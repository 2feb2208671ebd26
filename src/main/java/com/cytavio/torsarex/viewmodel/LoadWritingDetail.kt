package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.ImageWritingDetailFunction
import kotlinx.coroutines.CoroutineScope

/** Loads the detail of an image writing into the view model's detail state. */
class LoadWritingDetail(
    private val model: ImageWritingDetailViewModel,
    private val writingId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Loading is set first, so observers see it until the repository call returns and replaces
        // it.
        model._detail.value = Result.Loading
        model._detail.value = model.repository.callForData(ImageWritingDetailFunction(model.repository, writingId))
    }
}
