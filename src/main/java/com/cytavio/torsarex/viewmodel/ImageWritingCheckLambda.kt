package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.ImageWritingCheckRequest
import com.cytavio.torsarex.network.dto.ImageWritingMode

internal suspend fun ImageWritingCheckViewModel.imageWritingCheck(
    title: String,
    mode: ImageWritingMode,
    source: String,
    guidePrompts: List<String>
) {
    val request = ImageWritingCheckRequest(
        title,
        mode,
        source,
        guidePrompts = guidePrompts
    )
    // Whatever callForData produces replaces the previous _check value.
    _check.value = repository.callForData { repository.checkImageWriting(request) }
}
