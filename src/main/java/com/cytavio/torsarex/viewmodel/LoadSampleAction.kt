package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingSampleRequest
import com.cytavio.torsarex.repository.ImageWritingSampleCoroutine

/**
 * 加载范例:置 Loading -> 调用仓库抓取范例 -> 写入结果。
 */
class LoadSampleAction(private val model: ImageWritingTextEditorViewModel, private val request: ImageWritingSampleRequest) {
    suspend fun run() {
        model._sample.value = Result.Loading
        model._sample.value = model.repository.callForData(ImageWritingSampleCoroutine(model.repository, request, null))
    }
}
