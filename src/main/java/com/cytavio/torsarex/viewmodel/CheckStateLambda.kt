package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.repository.ImageWritingAvailabilityCheck

class CheckStateLambda(
    val viewModel: ImageWritingCreateAvailabilityViewModel
)

/**
 * 检查图片写作创建功能可用性
 */
suspend fun CheckStateLambda.invoke() {
    /**
     * The check's result replaces _checkState only after the call returns.
     */
    viewModel._checkState.value = viewModel.repository.callForUnit(
        ImageWritingAvailabilityCheck(viewModel.repository)
    )
}
