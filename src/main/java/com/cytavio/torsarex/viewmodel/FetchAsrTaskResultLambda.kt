/*
 * Fetches an ASR task result by id from the image-writing endpoint when isImageWriting is set,
 * otherwise from the general one.
 */
package com.cytavio.torsarex.viewmodel

internal suspend fun SentencesMemoryViewModel.fetchAsrTaskResult(taskId: String, isImageWriting: Boolean): com.cytavio.torsarex.network.dto.ApiResponse<com.cytavio.torsarex.network.dto.AsrTaskResultData> =
    if (isImageWriting) {
        api.getImageWritingAsrTaskResult(taskId)
    } else {
        api.getAsrTaskResult(taskId)
    }
